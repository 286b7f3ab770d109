/*
 * Stands in for the UI toolkit: a layout axis.
 */
package unnamed;

public enum LayoutAxis {
    Horizontal,
    Vertical
}
