/*
 * Re-exports nine style and curve defaults from BaseDefaults under the same names, each read once
 * at class load. The closing range check runs on the fixed values 0 and 100: 0 is at most 100 and
 * 100 is at most 100, so it passes.
 */
package unnamed;

public abstract class PercentageDefaults {
    public static final StyleValue alignStart;
    public static final StyleValue alignCenter;
    public static final StyleValue alignEnd;
    public static final StyleValue spacingStart;
    public static final StyleValue spacingEnd;
    public static final StyleValue sizeStart;
    public static final StyleValue sizeEnd;
    public static final StyleValue sizeCenter;
    public static final CurveValue defaultCurve;

    static {
        alignStart = BaseDefaults.alignStart;
        alignCenter = BaseDefaults.alignCenter;
        alignEnd = BaseDefaults.alignEnd;
        spacingStart = BaseDefaults.spacingStart;
        spacingEnd = BaseDefaults.spacingEnd;
        sizeStart = BaseDefaults.sizeStart;
        sizeEnd = BaseDefaults.sizeEnd;
        sizeCenter = BaseDefaults.sizeCenter;
        defaultCurve = BaseDefaults.defaultCurve;
        float startPercent = 0.0f;
        float endPercent = 100.0f;
        if (!(startPercent <= 100.0f && 100.0f <= endPercent)) {
            Checks.illegalArgument("The percent should be in the range of [0, 100]");
        }
    }
}
