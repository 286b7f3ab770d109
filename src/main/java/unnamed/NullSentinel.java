/*
 * Stands for null where a state cell has to store a value.
 */
package unnamed;

public final class NullSentinel {
    public static final Object NULL = new Object();

    private NullSentinel() {}
}
