/*
 * Task whose type byte selects one of three layout steps for a MeasureDelegate. Type 0 runs a
 * lookahead placement of the node's children. It resets place orders, places the children through
 * the lookahead measure result while the parent's placingForAlignment flag is lent to them, then
 * marks skipped children as not placed. Type 1 applies the delegate's layer block to the outer
 * coordinator's lookahead delegate. Any other type places that lookahead delegate at the
 * delegate's position, using a placement scope from the coordinator chain or, failing that, the
 * owner's.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MeasureTask implements Function0 {
    public final byte type;

    public final MeasureDelegate delegate;

    public MeasureTask(MeasureDelegate delegate, byte type) {
        this.type = type;
        this.delegate = delegate;
    }

    @Override
    public final Object invoke() {
        byte type = this.type;

        MeasureDelegate delegate = this.delegate;
        Unit unit = Unit.INSTANCE;
        switch (type) {
            case 0: {
                NodeSet placingNodes = null;
                LayoutNodeState layoutState = delegate.layoutState;
                // Place-order counting restarts at 0 for this pass.
                layoutState.nextPlaceOrder = 0;
                LayoutNode root = layoutState.node;

                // Remember the previous place order and reset it before placing again
                NodeVector children = root.getChildren();
                Object[] content = children.content;
                int size = children.size;
                for (int i = 0; i < size; i++) {
                    MeasureDelegate child = ((LayoutNode) content[i]).layoutDelegate.measureDelegate;
                    child.getClass();
                    child.previousPlaceOrder = child.placeOrder;
                    // MAX_VALUE means not yet placed in this pass, and the check after placement
                    // relies on it; a child in InLayoutBlock mode drops back to NotUsed.
                    child.placeOrder = Integer.MAX_VALUE;
                    if (child.usageMode == UsageMode.InLayoutBlock) {
                        child.usageMode = UsageMode.NotUsed;
                    }
                }

                NodeVector children1 = root.getChildren();
                Object[] content1 = children1.content;
                int size1 = children1.size;
                for (int i = 0; i < size1; i++) {
                    MeasureDelegate child = ((LayoutNode) content1[i]).layoutDelegate.measureDelegate;
                    child.getClass();
                    // This loop only null-checks each child's alignment lines.
                    child.alignmentLines.getClass();
                }

                LookaheadDelegate lookahead = delegate.getInnerCoordinator().lookaheadDelegate;
                if (lookahead != null) {
                    NodeListView folded = (NodeListView) root.getFoldedChildren();
                    int foldedSize = ((NodeVector) folded.backing).size;
                    for (int i = 0; i < foldedSize; i++) {
                        LayoutNode node = (LayoutNode) folded.get(i);
                        LookaheadNode lookaheadNode = node.nodes.outerCoordinator.getLookaheadDelegate();
                        if (lookaheadNode != null) {
                            // A child that was already placing for alignment is remembered in a
                            // lazily created set; every child then takes the parent's flag while
                            // placeChildren runs.
                            if (lookaheadNode.placingForAlignment) {
                                if (placingNodes == null) {
                                    placingNodes = new NodeSet();
                                }
                                placingNodes.add(node);
                            }
                            lookaheadNode.placingForAlignment = lookahead.placingForAlignment;
                        }
                    }

                    // Children are placed with the parent's flag in effect.
                    lookahead.getMeasureResult().placeChildren();

                    NodeListView folded1 = (NodeListView) root.getFoldedChildren();
                    int foldedSize1 = ((NodeVector) folded1.backing).size;
                    for (int i = 0; i < foldedSize1; i++) {
                        LayoutNode node = (LayoutNode) folded1.get(i);
                        // Restore step: only children remembered in the set get true back, so the
                        // parent's flag never outlives this pass.
                        boolean placing = placingNodes != null && placingNodes.contains(node);
                        LookaheadNode lookaheadNode = node.nodes.outerCoordinator.getLookaheadDelegate();
                        if (lookaheadNode != null) {
                            lookaheadNode.placingForAlignment = placing;
                        }
                    }

                    // Children that were placed before but not in this pass are marked as not placed
                    NodeVector children2 = root.getChildren();
                    Object[] content2 = children2.content;
                    int size2 = children2.size;
                    for (int i = 0; i < size2; i++) {
                        MeasureDelegate child = ((LayoutNode) content2[i]).layoutDelegate.measureDelegate;
                        child.getClass();
                        int previous = child.previousPlaceOrder;
                        int current = child.placeOrder;
                        // Example: a child placed as 3 last pass but not now has previous 3 and
                        // current MAX_VALUE, so it is marked not placed; a child placed in neither
                        // pass has both at MAX_VALUE and is left alone.
                        if (previous != current && current == Integer.MAX_VALUE) {
                            child.markNotPlaced(true);
                        }
                    }

                    NodeVector children3 = root.getChildren();
                    Object[] content3 = children3.content;
                    int size3 = children3.size;
                    for (int i = 0; i < size3; i++) {
                        MeasureDelegate child = ((LayoutNode) content3[i]).layoutDelegate.measureDelegate;
                        child.getClass();
                        AlignmentLinesState lines = child.alignmentLines;
                        lines.getClass();
                        lines.getClass();
                    }
                    return unit;
                }
                // Reached only when the inner coordinator has no lookahead delegate, so nothing is
                // placed.
                Failures.fail("Expected lookahead delegate");
                return null;
            }
            case 1: {
                LookaheadDelegate layer = delegate.layoutState.outerCoordinator().getLookaheadDelegate();

                // getClass throws NullPointerException when there is no lookahead delegate, before
                // the layer block is applied.
                layer.getClass();

                layer.applyLayer(delegate.layerBlock);
                break;
            }
            default: {


                final var layoutState = delegate.layoutState;

                PlacementScope scope = null;

                // Without a lookahead root and before coordinates were accessed, the scope comes
                // from the wrapped coordinator's lookahead delegate; otherwise it comes from the
                // wrapped coordinator itself.
                if (!LayoutNodeChecks.hasLookaheadRoot(layoutState.node) && !layoutState.coordinatesAccessed) {

                    Engine rendererEngine = layoutState.outerCoordinator().wrapped;
                    if (rendererEngine != null) {
                        LookaheadNode view = rendererEngine.getLookaheadDelegate();
                        if (view != null) {
                            scope = view.placementScope;
                        }
                    }
                } else {

                    LookaheadNode view = layoutState.outerCoordinator().wrapped;
                    if (view != null) {
                        scope = view.placementScope;
                    }
                }

                // Falling back to the owner's placement scope needs the node to have an owner,
                // since requireOwner is called on it.
                final PlacementScope placementScope = scope == null
                        ? ((AndroidOwner) NodeOwners.requireOwner(layoutState.node)).getPlacementScope()
                        : scope;
                final LookaheadDelegate layer = layoutState.outerCoordinator().getLookaheadDelegate();


                layer.getClass();

                // The lookahead delegate is placed at the delegate's stored position.
                PlacementScope.place(placementScope, layer, delegate.position);
            }
        }
        return unit;
    }


}
