/*
 * Stands in for the UI toolkit: an anchor's target node.
 */
package unnamed;

public class AnchorTargetNode extends TargetNode {
}
