/*
 * Stands in for the UI toolkit: a layout direction.
 */
package unnamed;

public enum LayoutDirection {
    Ltr,
    Rtl
}
