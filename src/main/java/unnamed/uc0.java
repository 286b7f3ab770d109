/*
 * Answers the four size queries by passing size unchanged to the measurable (D to b0, R to T, g to
 * Y, p to g), ignoring scope.
 */
package unnamed;

public abstract class uc0 extends ModifierNode implements rc0 {
    @Override
    public final int D(cj0 scope, xk0 measurable, int size) {
        return measurable.b0(size);
    }

    @Override
    public final int R(cj0 scope, xk0 measurable, int size) {
        return measurable.T(size);
    }

    @Override
    public final int g(cj0 scope, xk0 measurable, int size) {
        return measurable.Y(size);
    }

    @Override
    public final int p(cj0 scope, xk0 measurable, int size) {
        return measurable.g(size);
    }
}
