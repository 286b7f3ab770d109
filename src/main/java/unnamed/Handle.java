/*
 * Helpers of the Kotlin runtime: a coroutine result's failure, an int range.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public final class Handle {
    private Handle() {}

    /** Throws the failure a coroutine result holds; any other value passes. */
    public static void throwOnFailure(Object result) {
        ResultKt.throwOnFailure(result);
    }

    /** The range from start up to end, end left out. */
    public static IntRange until(int start, int end) {
        return RangesKt.until(start, end);
    }
}
