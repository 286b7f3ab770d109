/*
 * Stands in for the UI toolkit: a layout node's lookahead pass: its place order, usage, layer
 * block and position.
 */
package unnamed;

public final class MeasureDelegate {
    public final LayoutNodeState layoutState;
    public final AlignmentLinesState alignmentLines = new AlignmentLinesState();
    public int placeOrder = Integer.MAX_VALUE;
    public int previousPlaceOrder = Integer.MAX_VALUE;
    public UsageMode usageMode = UsageMode.NotUsed;
    public boolean placed;
    public Object layerBlock;
    public long position;

    public MeasureDelegate(LayoutNodeState layoutState) {
        this.layoutState = layoutState;
    }

    public Engine getInnerCoordinator() {
        return layoutState.node.nodes.innerCoordinator;
    }

    public void markNotPlaced(boolean inLookahead) {
        placed = false;
    }
}
