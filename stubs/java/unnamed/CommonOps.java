/*
 * Stands in for the UI toolkit's selection steps that SelectionRangeResolver takes: snapping a
 * selection out to whole units, moving the dragged handle, and stepping an offset by a character;
 * and its filled button in the colour scheme's colours.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class CommonOps {
    private CommonOps() {}

    /**
     * Each handle moves out to the edge of the unit it is in (inUnit tells the unit's characters):
     * the start back and the end forward, the other way round when the handles are crossed.
     */
    public static SelectionSpan adjust(SelectionGeometry geometry, Function1<Character, Boolean> inUnit) {
        boolean crossed = geometry.crossStatus() == CrossStatus.CROSSED;
        SelectableEntry start = geometry.startEntry();
        SelectableEntry end = geometry.endEntry();
        return new SelectionSpan(start.anchorAt(unitEdge(start, start.rawStartOffset, !crossed, inUnit)),
                end.anchorAt(unitEdge(end, end.rawEndOffset, crossed, inUnit)), crossed);
    }

    private static int unitEdge(SelectableEntry entry, int offset, boolean backward, Function1<Character, Boolean> inUnit) {
        String text = entry.layoutResult.layoutInput.text.text;
        if (backward) {
            while (offset > 0 && inUnit.invoke(text.charAt(offset - 1))) {
                offset--;
            }
        } else {
            while (offset < text.length() && inUnit.invoke(text.charAt(offset))) {
                offset++;
            }
        }
        return offset;
    }

    /** The dragged handle's anchor: where the drag now puts it in entry. */
    public static AnchorPoint updateAnchor(SelectionGeometry geometry, SelectableEntry entry, AnchorPoint previous) {
        return entry.anchorAt(geometry.isStartHandle() ? entry.rawStartOffset : entry.rawEndOffset);
    }

    public static int offsetAfter(int offset, String text) {
        return text.offsetByCodePoints(offset, 1);
    }

    public static int offsetBefore(int offset, String text) {
        return text.offsetByCodePoints(offset, -1);
    }

    /** anchor moved to offset of entry. */
    public static AnchorPoint withOffset(AnchorPoint anchor, SelectableEntry entry, int offset) {
        return new AnchorPoint(offset, anchor.selectableId);
    }

    public static void actionButton(String label, Function0<?> onClick, boolean enabled, ComposeHost composer, int changed, int defaults) {
        composer.button(label, onClick, enabled, ButtonDefaults.buttonColors((ColorScheme) ColorSchemeLocals.localColorScheme.defaultValue), null);
    }
}
