/*
 * Stands in for the UI toolkit: a layout node with its children, layout state, coordinators and
 * owner.
 */
package unnamed;

import java.util.List;

public class LayoutNode {
    public NodeVector children = new NodeVector();
    public final LayoutNodeState layoutDelegate = new LayoutNodeState(this);
    public final NodeChain nodes = new NodeChain();
    public LayoutDirection layoutDirection = LayoutDirection.Ltr;
    public Density density;
    public LayoutNode lookaheadRoot;
    public AndroidOwner owner;
    public int remeasureRequests;

    public NodeVector getChildren() {
        return children;
    }

    public List getFoldedChildren() {
        return new NodeListView(children);
    }

    public void requestRemeasure() {
        remeasureRequests++;
    }
}
