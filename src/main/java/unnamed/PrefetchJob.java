/*
 * Suspendable job that moves a list's scroll position to one index at offset zero. invoke makes a
 * fresh copy bound to the given completion and runs its body at once. The body rethrows a failed
 * result and cancels pending prefetch only if the position really changes. It then requests the
 * new position, clears lastKnownKey and asks the remeasurement node, when present, to remeasure.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class PrefetchJob extends ContinuationMarker implements Function2<Object, Object, Object> {
    public final ListStateHost host;
    public final int index;

    public PrefetchJob(ListStateHost host, int index, Continuation completion) {
        super(2, completion);
        this.host = host;
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ScrollScope scope = (ScrollScope) obj;
        PrefetchJob job = (PrefetchJob) create((Continuation) obj2, scope);
        Unit unit = Unit.INSTANCE;
        job.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Continuation completion, Object value) {
        return new PrefetchJob(host, index, completion);
    }

    @Override
    public final Object invokeSuspend(Object it) {
        KotlinSupport.throwOnFailure(it);
        ListStateHost host = this.host;

        ScrollPosition state = host.scrollPosition;

        int index = this.index;

        // Sitting at the index with offset 0 keeps the current prefetch; any other index or offset
        // cancels it and drops its handle.
        if (state.indexState.getIntValue() != index || state.offsetState.getIntValue() != 0) {
            PrefetchHandles prefetchState = host.prefetchState;
            prefetchState.cancel();
            prefetchState.current = null;
        }
        state.requestPosition(index, 0);

        state.lastKnownKey = null;

        LayoutNode root = host.remeasurementNode;
        if (root != null) {
            root.requestRemeasure();
        }
        return Unit.INSTANCE;
    }

}
