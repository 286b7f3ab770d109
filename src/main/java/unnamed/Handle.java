/*
 * The kotlin/kotlinx helpers that go by this name; Scheduler hands one back.
 */
package unnamed;

public final class Handle {
    private Handle() {}
}
