/*
 * Stands in for the UI toolkit: a measure scope, in lookahead (retry) or not, which builds
 * results.
 */
package unnamed;

import java.util.Map;

public class EvalParams {
    public final boolean retry;

    public EvalParams(boolean retry) {
        this.retry = retry;
    }

    public boolean isRetry() {
        return retry;
    }

    public EvalResult result(int width, int height, Map alignmentLines, MaxDelegate placement) {
        return new EvalResult(width, height, alignmentLines, placement);
    }
}
