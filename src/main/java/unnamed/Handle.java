/*
 * Top-level functions of kotlin and kotlinx under the names the fragments call: a flow shared as
 * a state, an int range.
 */
package unnamed;

import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.SharingStarted;

public final class Handle {
    private Handle() {}

    /** The flow as a state, shared in the scope while started says so, initial until it emits. */
    public static ReadOnlyState stateIn(Flow flow, CoroutineScope scope, SharingStarted started, Object initial) {
        return new ReadOnlyState(FlowKt.stateIn(flow, scope, started, initial));
    }

    /** The range from start up to end, end left out. */
    public static IntRange until(int start, int end) {
        return RangesKt.until(start, end);
    }
}
