/*
 * Helpers of the Kotlin runtime: the failure error(message) raises.
 */
package unnamed;

public final class Hashing {
    private Hashing() {}

    public static IllegalStateException stateError(String message) {
        return new IllegalStateException(message);
    }
}
