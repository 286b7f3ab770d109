/*
 * Map helpers of kotlin.collections.
 */
package unnamed;

import java.util.Map;

import kotlin.collections.MapsKt;

public final class Maps {
    private Maps() {}

    /** The capacity a hash map needs to hold size entries without growing. */
    public static int mapCapacity(int size) {
        return MapsKt.mapCapacity(size);
    }

    /** The key's value; a missing key throws NoSuchElementException. */
    public static Object valueOf(Object key, Map map) {
        return MapsKt.getValue(map, key);
    }
}
