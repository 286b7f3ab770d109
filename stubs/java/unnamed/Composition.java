/*
 * Stands in for the UI toolkit's Composition: content set on it is composed.
 */
package unnamed;

public interface Composition {
    void setContent(Lambda content);
}
