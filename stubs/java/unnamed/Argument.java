/*
 * Stands in for the UI toolkit: a measurable: four intrinsic sizes, its parent data and its
 * measuring.
 */
package unnamed;

public interface Argument {
    Object primary(int extent);

    Object secondary(int extent);

    Object tertiary(int extent);

    Object quaternary(int extent);

    Object item();

    EvalRange range(long constraints);
}
