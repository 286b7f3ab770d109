/*
 * Stands in for the UI toolkit: a node that draws.
 */
package unnamed;

public interface DrawModifierNode {
    void draw(DrawContext drawContext);
}
