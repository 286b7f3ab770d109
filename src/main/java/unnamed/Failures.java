/*
 * Fails with a message: an IllegalStateException.
 */
package unnamed;

public final class Failures {
    private Failures() {}

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
