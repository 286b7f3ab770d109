/*
 * Stands in for the UI toolkit: a measured placeable, of a start (width) and an end (height).
 */
package unnamed;

public final class EvalRange {
    public final int start;
    public final int end;

    public EvalRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
}
