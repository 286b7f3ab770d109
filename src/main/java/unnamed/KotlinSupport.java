/*
 * Small helpers of the Kotlin runtime.
 */
package unnamed;

public final class KotlinSupport {
    private KotlinSupport() {}

    public static ReadOnlyState asReadOnly(StateFlowImpl cell) {
        return new ReadOnlyState(cell);
    }
}
