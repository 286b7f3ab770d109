/*
 * Fails an argument check with a message: an IllegalArgumentException.
 */
package unnamed;

public final class Checks {
    private Checks() {}

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }
}
