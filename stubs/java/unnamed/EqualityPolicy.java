/*
 * Stands in for the UI toolkit: a state's equality policy; DEFAULT is equality by equals.
 */
package unnamed;

public final class EqualityPolicy {
    public static final EqualityPolicy DEFAULT = new EqualityPolicy();
}
