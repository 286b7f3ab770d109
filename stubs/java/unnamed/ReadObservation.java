/*
 * Stands in for the UI toolkit: read observation; without a snapshot system the block just runs.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class ReadObservation {
    private ReadObservation() {}

    public static void observeReads(ModifierNode node, Function0 block) {
        block.invoke();
    }
}
