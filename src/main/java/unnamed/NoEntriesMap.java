/*
 * The shared empty map.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class NoEntriesMap {
    /**
     * One immutable empty map shared by all callers; putting into it throws
     * UnsupportedOperationException.
     */
    public static final Map INSTANCE = Collections.emptyMap();

    private NoEntriesMap() {}
}
