/*
 * Stands in for the UI toolkit: a node told when the layout direction changes.
 */
package unnamed;

public interface LayoutDirectionListener {
    void onLayoutDirectionChanged();
}
