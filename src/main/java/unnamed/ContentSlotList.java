/*
 * Keeps an ordered snapshot list of composable slot entries. addEntry wraps content, an optional
 * lambda and a callable in a SlotEntryLambda inside a Lambda and appends it. render runs every
 * entry in order inside one restart group.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ContentSlotList {
    public final SnapshotList entries = new SnapshotList();

    public static void addEntry(ContentSlotList slots, Function2 content, Lambda lambda, Function0 callable, int i) {
        // When the mask has the 8 bit set, the lambda argument is replaced with null.
        if ((i & 8) != 0) {
            lambda = null;
        }
        ContentSlotList contentSlot = slots;

        final SnapshotList slotEntries = contentSlot.entries;
        final Function2 function1 = content;
        final Function0 compositionKey = callable;

        final SlotEntryLambda stateDependency = new SlotEntryLambda(function1, contentSlot, lambda, compositionKey);
        final Lambda composableLambda = new Lambda(-1789283891, true, stateDependency);
        slotEntries.add(composableLambda);
    }

    public final void render(final ContentScope contentProvider, ComposeHost scope, final int i) {


        scope.startRestartGroup(-798501095);
        final int i3 = (scope.changed(contentProvider) ? 4 : 2) | i | (scope.changed(this) ? 32 : 16);
        // Example: if neither input changed and i adds no bits, i3 is 2 | 16 = 18, so (i3 & 19)
        // equals 18 and the second argument is false. Entries receive only the provider's bits, i3
        // & 14.
        if (scope.shouldExecute(i3 & 1, (i3 & 19) != 18)) {
            SnapshotList slotEntries = this.entries;
            int size = slotEntries.size();
            for (int i5 = 0; i5 < size; i5++) {
                ((Function3) slotEntries.get(i5)).invoke(contentProvider, scope, i3 & 14);
            }
        } else {
            scope.skipToGroupEnd();
        }
        RecomposeScope r = scope.endRestartGroup();
        if (r != null) {

            final RestartLambda context = new RestartLambda((byte) 5, i, this, contentProvider);
            r.updateBlock = context;
        }
    }
}
