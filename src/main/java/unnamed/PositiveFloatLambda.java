/*
 * Suspend-style callback that reports whether a float is strictly positive. invoke builds a fresh
 * instance through create that holds the value as threshold, then runs evaluatePositive. That
 * method checks the result for failure and returns the boxed comparison: 2.5 gives true, while 0
 * and -1 give false.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class PositiveFloatLambda extends SuspendBlock implements Function2<Object, Object, Object> {
    public float threshold;

    @Override
    public final Object evaluatePositive(Object result) {
        KotlinSupport.throwOnFailure(result);
        float currentThreshold = threshold;
        return currentThreshold > 0.0f;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        float floatValue = ((Number) value).floatValue();
        PositiveFloatLambda lambda = (PositiveFloatLambda) create((Continuation) completion, floatValue);
        return lambda.evaluatePositive(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Continuation continuationInterface, Object threshold) {
        PositiveFloatLambda lambda = new PositiveFloatLambda(2, continuationInterface);
        lambda.threshold = ((Number) threshold).floatValue();
        return lambda;
    }

    public PositiveFloatLambda(int i, Continuation continuationInterface) {
        super(i, continuationInterface);
    }
}
