/* Stands in for the UI toolkit: how a state compares values; DEFAULT compares by equals. */
package unnamed;

public final class EqualityPolicy {
    public static final EqualityPolicy DEFAULT = new EqualityPolicy();
}
