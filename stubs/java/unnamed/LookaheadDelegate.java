/*
 * Stands in for the UI toolkit: a coordinator's lookahead delegate: its measure result, layer
 * block and position.
 */
package unnamed;

public final class LookaheadDelegate extends LookaheadNode {
    public MeasureResult measureResult;
    public Object layerBlock;
    public long position;

    public MeasureResult getMeasureResult() {
        return measureResult;
    }

    public void applyLayer(Object layerBlock) {
        this.layerBlock = layerBlock;
    }
}
