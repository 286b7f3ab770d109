/*
 * Stands in for the UI toolkit: a measure policy: four intrinsic maxima and the measuring itself.
 */
package unnamed;

import java.util.List;

public interface ExpressionFunction {
    int maxPrimary(EvalContext context, List args, int extent);

    int maxSecondary(EvalContext context, List args, int extent);

    int maxTertiary(EvalContext context, List args, int extent);

    int maxQuaternary(EvalContext context, List args, int extent);

    EvalResult evaluate(EvalParams params, List args, long now);
}
