/*
 * Marker values of a state cell's slots and of a reusable continuation's slot, and small helpers
 * of kotlin.collections.
 */
package unnamed;

import java.util.Collection;

import kotlinx.coroutines.internal.Symbol;

public final class Sentinels {
    /** A slot with no collector waiting. */
    public static final Object NONE = new Object();
    /** A slot that a change reached while no collector was waiting. */
    public static final Object PENDING = new Object();
    /** A reusable continuation's slot that a suspension has claimed. */
    public static final Symbol REUSABLE_CLAIMED = new Symbol("REUSABLE_CLAIMED");

    private Sentinels() {}

    public static StateFlowImpl stateCell(Object value) {
        return new StateFlowImpl(value == null ? NullSentinel.NULL : value);
    }

    /** The size of a collection, else 10: a list's starting capacity. */
    public static int collectionSizeOrDefault(Object items) {
        return items instanceof Collection ? ((Collection) items).size() : 10;
    }
}
