/*
 * Kotlin's SuspendLambda as PositiveFloatLambda names it: its body, invokeSuspend, is
 * evaluatePositive, and its create takes the completion first.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public abstract class SuspendBlock extends SuspendLambda {
    public SuspendBlock(int arity, Continuation completion) {
        super(arity, completion);
    }

    public abstract Object evaluatePositive(Object result);

    public abstract Continuation create(Continuation completion, Object value);

    @Override
    protected final Object invokeSuspend(Object result) {
        return evaluatePositive(result);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return create(completion, value);
    }
}
