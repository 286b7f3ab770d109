/*
 * Marker values of a state cell's slots, and small helpers of kotlin.collections.
 */
package unnamed;

import java.util.Collection;

public final class Sentinels {
    /** A slot with no collector waiting. */
    public static final Object NONE = new Object();
    /** A slot that a change reached while no collector was waiting. */
    public static final Object PENDING = new Object();

    private Sentinels() {}

    public static StateFlowImpl stateCell(Object value) {
        return new StateFlowImpl(value == null ? NullSentinel.NULL : value);
    }

    /** The size of a collection, else 10: a list's starting capacity. */
    public static int collectionSizeOrDefault(Object items) {
        return items instanceof Collection ? ((Collection) items).size() : 10;
    }
}
