/*
 * Stands in for the UI toolkit: an alignment, which gives a content's offset in its space.
 */
package unnamed;

public interface Alignment {
    long align(long anchorSize, long space, LayoutDirection layoutDirection);
}
