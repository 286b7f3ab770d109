/*
 * Answers the four size queries by passing size unchanged to the measurable (D to b0, R to T, g to
 * Y, p to g), ignoring scope.
 */
package unnamed;

public abstract class uc0 extends ModifierNode implements LayoutModifierNode {
    @Override
    public final int D(IntrinsicMeasureScope scope, IntrinsicMeasurable measurable, int size) {
        return measurable.b0(size);
    }

    @Override
    public final int R(IntrinsicMeasureScope scope, IntrinsicMeasurable measurable, int size) {
        return measurable.T(size);
    }

    @Override
    public final int g(IntrinsicMeasureScope scope, IntrinsicMeasurable measurable, int size) {
        return measurable.Y(size);
    }

    @Override
    public final int p(IntrinsicMeasureScope scope, IntrinsicMeasurable measurable, int size) {
        return measurable.g(size);
    }
}
