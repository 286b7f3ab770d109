/*
 * Stands in for the UI toolkit: a draw result: the block that draws.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class DrawResult {
    public final Function1 block;

    public DrawResult(Function1 block) {
        this.block = block;
    }
}
