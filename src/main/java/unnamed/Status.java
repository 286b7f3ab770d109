/*
 * Where a step stands. INSTALLED: the agent went on but the phone didn't pair.
 */
package unnamed;

public enum Status {
    IDLE,
    RUNNING,
    DONE,
    FAILED,
    INSTALLED,
}
