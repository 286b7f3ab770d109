/*
 * Immutable span of size entries starting at startIndex, with a source Logger. Construction
 * rejects a negative start or a size of zero or less.
 */
package unnamed;

public final class IndexedSpan {
    public final int startIndex;
    public final int size;
    public final Logger source;

    public IndexedSpan(int startIndex, int size, Logger source) {
        this.startIndex = startIndex;
        this.size = size;
        this.source = source;
        if (!(startIndex >= 0)) {
            Checks.illegalArgument("startIndex should be >= 0");
        }
        if (!(size > 0)) {
            Checks.illegalArgument("size should be > 0");
        }
    }
}
