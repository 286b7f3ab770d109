/*
 * Kotlin's SuspendLambda as PositiveFloatLambda names it: its body, invokeSuspend, is
 * evaluatePositive, and its create takes the completion first (ContinuationMarker).
 */
package unnamed;

import kotlin.coroutines.Continuation;

public abstract class SuspendBlock extends ContinuationMarker {
    public SuspendBlock(int arity, Continuation completion) {
        super(arity, completion);
    }

    public abstract Object evaluatePositive(Object result);

    @Override
    protected final Object invokeSuspend(Object result) {
        return evaluatePositive(result);
    }
}
