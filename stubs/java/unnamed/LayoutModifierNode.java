/*
 * Stands in for the UI toolkit: a layout node's four intrinsic size queries.
 */
package unnamed;

public interface LayoutModifierNode {
    int D(IntrinsicMeasureScope scope, IntrinsicMeasurable measurable, int size);

    int R(IntrinsicMeasureScope scope, IntrinsicMeasurable measurable, int size);

    int g(IntrinsicMeasureScope scope, IntrinsicMeasurable measurable, int size);

    int p(IntrinsicMeasureScope scope, IntrinsicMeasurable measurable, int size);
}
