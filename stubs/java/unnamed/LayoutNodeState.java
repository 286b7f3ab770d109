/*
 * Stands in for the UI toolkit: a layout node's layout state.
 */
package unnamed;

public final class LayoutNodeState {
    public final LayoutNode node;
    public final MeasureDelegate measureDelegate = new MeasureDelegate(this);
    public int nextPlaceOrder;
    public boolean coordinatesAccessed;

    public LayoutNodeState(LayoutNode node) {
        this.node = node;
    }

    public Engine outerCoordinator() {
        return node.nodes.outerCoordinator;
    }
}
