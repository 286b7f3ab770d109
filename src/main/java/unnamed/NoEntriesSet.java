/*
 * The shared empty set.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;

public final class NoEntriesSet {
    /**
     * One immutable empty set shared by all callers; adding to it throws
     * UnsupportedOperationException.
     */
    public static final Set INSTANCE = Collections.emptySet();

    private NoEntriesSet() {}
}
