/*
 * Stands in for the UI toolkit: a measure result: size, alignment lines and placement block.
 */
package unnamed;

import java.util.Map;

public final class EvalResult {
    public final int width;
    public final int height;
    public final Map alignmentLines;
    public final MaxDelegate placement;

    public EvalResult(int width, int height, Map alignmentLines, MaxDelegate placement) {
        this.width = width;
        this.height = height;
        this.alignmentLines = alignmentLines;
        this.placement = placement;
    }
}
