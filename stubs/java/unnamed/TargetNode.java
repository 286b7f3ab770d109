/*
 * Stands in for the UI toolkit: a node an anchor targets.
 */
package unnamed;

public abstract class TargetNode extends ModifierNode {
}
