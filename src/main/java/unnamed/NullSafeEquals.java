/*
 * Equality that takes nulls, as the Kotlin runtime's == does.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class NullSafeEquals {
    private NullSafeEquals() {}

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }
}
