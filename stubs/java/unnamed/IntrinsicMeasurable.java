/*
 * Stands in for the UI toolkit: a measurable's four intrinsic sizes.
 */
package unnamed;

public interface IntrinsicMeasurable {
    int b0(int size);

    int T(int size);

    int Y(int size);

    int g(int size);
}
