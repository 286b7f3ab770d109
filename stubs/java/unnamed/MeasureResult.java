/*
 * Stands in for the UI toolkit: a measure result, which places the children.
 */
package unnamed;

public interface MeasureResult {
    void placeChildren();
}
