/*
 * A value read on demand, such as the session clock's time.
 */
package unnamed;

public interface Callback0 {
    Object now();
}
