/*
 * Value object holding an item, a start and end, and a tag, all final. Equality and hashing cover
 * all four fields.
 */
package unnamed;

public final class MutableRange {
    public final Object item;
    public final int start;
    public final int end;
    public final String tag;


    public MutableRange(Object item, int start, int end, String tag) {
        this.item = item;
        this.start = start;
        this.end = end;
        this.tag = tag;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MutableRange)) return false;
        MutableRange o = (MutableRange) other;
        // item and tag are compared through NullSafeEquals, while start and end are compared by
        // value.
        return NullSafeEquals.areEqual(item, o.item)
                && start == o.start
                && end == o.end
                && NullSafeEquals.areEqual(tag, o.tag);
    }

    @Override
    public int hashCode() {
        // A null item contributes 0. start and end are then folded in through Hashing.combine with
        // 31, and tag's hash is added last.
        int result = (item == null ? 0 : item.hashCode()) * 31;
        result = Hashing.combine(start, result, 31);
        result = Hashing.combine(end, result, 31);
        return tag.hashCode() + result;
    }

    @Override
    public String toString() {
        return "MutableRange(item=" + item
                + ", start=" + start
                + ", end=" + end
                + ", tag=" + tag
                + ")";
    }
}
