/*
 * Stands in for the UI toolkit: what a draw cache is built from.
 */
package unnamed;

public interface DrawCacheNode {
    Density getDensity();

    LayoutDirection getLayoutDirection();

    long getSize();
}
