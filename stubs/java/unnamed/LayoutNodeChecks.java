/*
 * Stands in for the UI toolkit: layout node queries.
 */
package unnamed;

public final class LayoutNodeChecks {
    private LayoutNodeChecks() {}

    public static boolean hasLookaheadRoot(LayoutNode node) {
        return node.lookaheadRoot != null;
    }
}
