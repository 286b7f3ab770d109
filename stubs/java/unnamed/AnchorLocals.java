/*
 * Stands in for the UI toolkit: the local anchor's key.
 */
package unnamed;

public final class AnchorLocals {
    public static final Object localAnchor = new Object();

    private AnchorLocals() {}
}
