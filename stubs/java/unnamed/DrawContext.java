/*
 * Stands in for the UI toolkit: a draw context.
 */
package unnamed;

public class DrawContext {
}
