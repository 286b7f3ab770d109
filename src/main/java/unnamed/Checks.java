/*
 * Fails a requirement with a message: an IllegalArgumentException, as Kotlin's require does.
 */
package unnamed;

public final class Checks {
    private Checks() {}

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }
}
