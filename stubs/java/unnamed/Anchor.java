/*
 * Stands in for the UI toolkit: an anchor, with its target node.
 */
package unnamed;

public class Anchor {
    public final AnchorTargetNode targetNode = new AnchorTargetNode();
}
