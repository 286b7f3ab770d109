/*
 * Stands in for the UI toolkit: what a node belongs to: its owner, layout node and coordinator.
 */
package unnamed;

public final class NodeOwners {
    private NodeOwners() {}

    public static AndroidOwner requireOwner(LayoutNode node) {
        return node.owner;
    }

    public static LayoutNode requireLayoutNode(ModifierNode node) {
        return node.layoutNode;
    }

    public static Engine requireCoordinator(ModifierNode node, int kind) {
        return node.coordinator;
    }

    /** An attached node's drawing is invalid: its coordinator updates. */
    public static void invalidateDraw(ModifierNode node) {
        if (node.nodeAttached) {
            node.coordinator.update();
        }
    }
}
