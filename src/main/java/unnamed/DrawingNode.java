/*
 * Modifier node that caches a draw result. The first draw after a reset observes reads while a
 * NodeAction runs, and that action must leave a result in owner.drawResult. Every draw then
 * invokes that result's block with the draw context. Every lifecycle hook clears the cache through
 * resetDrawState, so the next draw rebuilds it.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class DrawingNode extends ModifierNode implements LayoutAwareNode, DrawCacheNode, DrawModifierNode {
    public final DrawCacheScope owner;
    public Function1 drawer;
    public boolean drawn;

    @Override
    public final void onAttach() {
    }

    @Override
    public final void onDetach() {
        resetDrawState();
    }

    /**
     * Clearing drawn together with the owner's result keeps the rule that drawn is true only while
     * a result is cached; the node's drawing is then marked invalid.
     */
    public final void resetDrawState() {
        this.drawn = false;
        this.owner.drawResult = null;
        NodeOwners.invalidateDraw(this);
    }

    @Override
    public final void onReset() {
        resetDrawState();
    }

    @Override
    public final void onDispose() {
        resetDrawState();
    }

    @Override
    public final void onRemeasure() {
        resetDrawState();
    }

    @Override
    public final void onDetachNode() {
        resetDrawState();
    }

    @Override
    public final void draw(DrawContext drawContext) {
        if (!(drawn)) {
            // The old result is dropped first, so the check below sees only what this run
            // produced.
            owner.drawResult = null;

            NodeAction lambda = new NodeAction(this, owner, (byte) 8);
            ReadObservation.observeReads(DrawingNode.this, lambda);
            if (owner.drawResult == null) {
                throw Hashing.stateError("DrawResult not defined, did you forget to call onDraw?");
            }
            drawn = true;
        }
        DrawResult result = owner.drawResult;
        result.getClass();
        ((Function1) result.block).invoke(drawContext);
    }

    @Override
    public final Density getDensity() {
        return NodeOwners.requireLayoutNode(this).density;
    }

    @Override
    public final LayoutDirection getLayoutDirection() {
        return NodeOwners.requireLayoutNode(this).layoutDirection;
    }

    @Override
    public final long getSize() {
        return SizeMath.toSize(NodeOwners.requireCoordinator(this, 4).measuredSize);
    }

    public DrawingNode(DrawCacheScope owner, Function1 drawer) {
        this.owner = owner;
        this.drawer = drawer;
        // Registering as the scope's cacheNode links the scope back to this node.
        owner.cacheNode = this;
    }
}
