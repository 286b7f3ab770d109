/*
 * Extends ContinuationImpl to keep fields h through label between calls. invokeSuspend passes
 * itself as the last argument to nx.e, with null, null and 0 for the rest.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;

public final class ue1 extends ContinuationImpl {
    public p9 h;
    public l9 i;
    public Function1 j;
    public t11 k;
    public Object result;
    public int label;

    public ue1(Continuation completion) {
        super(completion);
    }

    // Stores the result and flags the call as resumed before re-entering the suspend function.
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return nx.e(null, null, 0L, null, this);
    }
}
