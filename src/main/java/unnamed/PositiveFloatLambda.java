/*
 * Suspend-style callback that reports whether a float is strictly positive. invoke builds a fresh
 * instance through create that holds the value as threshold, then runs evaluatePositive. That
 * method checks the result for failure and returns the boxed comparison: 2.5 gives true, while 0
 * and -1 give false.
 */
package unnamed;

public final class PositiveFloatLambda extends SuspendBlock implements Callback2 {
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
        PositiveFloatLambda lambda = (PositiveFloatLambda) create((ContinuationInterface) completion, floatValue);
        return lambda.evaluatePositive(UnitValue.INSTANCE);
    }

    @Override
    public final ContinuationInterface create(ContinuationInterface continuationInterface, Object threshold) {
        PositiveFloatLambda lambda = new PositiveFloatLambda(2, continuationInterface);
        lambda.threshold = ((Number) threshold).floatValue();
        return lambda;
    }

    public PositiveFloatLambda(int i, ContinuationInterface continuationInterface) {
        super(i, continuationInterface);
    }
}
