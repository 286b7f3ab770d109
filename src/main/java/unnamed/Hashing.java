/*
 * The steps a data class's hashCode and toString are made of, and the failure error(message)
 * raises.
 */
package unnamed;

public final class Hashing {
    private Hashing() {}

    /** One step of a hash: (hash + value) * multiplier. */
    public static int combine(int value, int hash, int multiplier) {
        return (hash + value) * multiplier;
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static IllegalStateException stateError(String message) {
        return new IllegalStateException(message);
    }
}
