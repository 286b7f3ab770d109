/*
 * Stands in for the UI toolkit: a node told when it is measured again.
 */
package unnamed;

public interface LayoutAwareNode {
    void onRemeasure();
}
