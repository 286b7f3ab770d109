/*
 * Stands in for the UI toolkit: a layout node's four intrinsic size queries.
 */
package unnamed;

public interface rc0 {
    int D(cj0 scope, xk0 measurable, int size);

    int R(cj0 scope, xk0 measurable, int size);

    int g(cj0 scope, xk0 measurable, int size);

    int p(cj0 scope, xk0 measurable, int size);
}
