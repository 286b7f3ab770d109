/*
 * Stands in for the UI toolkit: an intrinsic measure scope.
 */
package unnamed;

public interface IntrinsicMeasureScope {
}
