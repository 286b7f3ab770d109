/*
 * Marks a branch that a closed set of cases never reaches.
 */
package unnamed;

import kotlin.NoWhenBranchMatchedException;

public final class Errors {
    private Errors() {}

    public static void unreachable() {
        throw new NoWhenBranchMatchedException();
    }
}
