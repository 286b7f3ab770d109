/*
 * Stands in for the UI toolkit: an alignment, which gives a content's offset in its space.
 */
package unnamed;

public interface m2 {
    long a(long anchorSize, long space, LayoutDirection layoutDirection);
}
