/*
 * Small helpers of the Kotlin runtime.
 */
package unnamed;

import kotlin.ResultKt;

public final class KotlinSupport {
    private KotlinSupport() {}

    public static ReadOnlyState asReadOnly(StateFlowImpl cell) {
        return new ReadOnlyState(cell);
    }

    /** Throws the failure a Result holds; a success passes. */
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }
}
