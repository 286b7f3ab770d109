/*
 * Kotlin's ContinuationImpl, a suspend function's frame, under its short name: its body,
 * invokeSuspend, is q.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public abstract class pn extends ContinuationImpl {
    public pn(Continuation completion) {
        super(completion);
    }

    public abstract Object q(Object result);

    @Override
    protected final Object invokeSuspend(Object result) {
        return q(result);
    }
}
