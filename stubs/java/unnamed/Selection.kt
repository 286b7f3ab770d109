/*
 * Stands in for the UI toolkit's text selection pieces that SelectionRangeResolver and
 * SelectionAnchorMapper use: the selectable texts under a drag, the anchors and spans of a
 * selection, the units a selection snaps to, and the semantics of a selection handle. Plain
 * working values, nothing more.
 */
package unnamed

enum class CrossStatus { CROSSED, NOT_CROSSED, COLLAPSED }

/** An offset in the selectable with selectableId. */
data class AnchorPoint(@JvmField val offset: Int, @JvmField val selectableId: Long)

data class SelectionSpan(@JvmField val start: AnchorPoint, @JvmField val end: AnchorPoint, @JvmField val handlesCrossed: Boolean) {
    companion object {
        /** Kotlin's copy with defaults: a set bit of mask keeps span's start (1), end (2) or handlesCrossed (4). */
        @JvmStatic
        fun copy(span: SelectionSpan, start: AnchorPoint?, end: AnchorPoint?, handlesCrossed: Boolean, mask: Int) = SelectionSpan(
            if (mask and 1 != 0) span.start else start!!,
            if (mask and 2 != 0) span.end else end!!,
            if (mask and 4 != 0) span.handlesCrossed else handlesCrossed
        )
    }
}

class TextLayoutInput(@JvmField val text: ActionItem)

class TextLayoutResult(@JvmField val layoutInput: TextLayoutInput)

/** A selectable text, with the offsets the drag puts the handles at in it. */
class SelectableEntry(@JvmField val selectableId: Long, text: String, @JvmField val rawStartOffset: Int, @JvmField val rawEndOffset: Int) {
    @JvmField val layoutResult = TextLayoutResult(TextLayoutInput(ActionItem(text, null)))

    fun anchorAt(offset: Int) = AnchorPoint(offset, selectableId)
}

/**
 * The selectables a drag goes over, in order, with the ones the start and end handles are in, the
 * handle dragged and the selection before the drag.
 */
class SelectionGeometry(
    private val entries: List<SelectableEntry>,
    private val startIndex: Int,
    private val endIndex: Int,
    private val startHandle: Boolean,
    private val previous: SelectionSpan?
) {
    fun startEntry() = entries[startIndex]
    fun endEntry() = entries[endIndex]
    fun firstEntry() = entries.first()
    fun currentEntry() = if (startHandle) startEntry() else endEntry()
    fun isStartHandle() = startHandle
    fun previousSelection() = previous
    fun size() = entries.size

    /** CROSSED where the start handle is after the end handle, COLLAPSED where both are on one spot. */
    fun crossStatus(): CrossStatus {
        val order = if (startIndex != endIndex) startIndex.compareTo(endIndex) else startEntry().rawStartOffset.compareTo(endEntry().rawEndOffset)
        return if (order > 0) CrossStatus.CROSSED else if (order == 0) CrossStatus.COLLAPSED else CrossStatus.NOT_CROSSED
    }

    /** Runs block on each selectable between the two handles' ones. */
    fun forEachEntry(block: (SelectableEntry) -> Unit) {
        val first = minOf(startIndex, endIndex)
        entries.subList(first + 1, maxOf(first + 1, startIndex, endIndex)).forEach(block)
    }
}

class BooleanHolder {
    @JvmField var value = false
}

/** The callbacks over selectables, by kind: kind 2 clears holder at a selectable with text. */
class HolderCallback(private val holder: BooleanHolder, private val kind: Byte) : (SelectableEntry) -> Unit {
    override fun invoke(entry: SelectableEntry) {
        check(kind == 2.toByte()) { "no callback of kind $kind" }
        if (entry.layoutResult.layoutInput.text.isNotEmpty()) holder.value = false
    }
}

/** The units a selection snaps out to, as which characters make one up: words, and paragraphs. */
object SelectionAdjustments {
    @JvmField val defaultAdjustment: (Char) -> Boolean = Char::isLetterOrDigit
    @JvmField val alternateAdjustment: (Char) -> Boolean = { it != '\n' }
}

fun interface PositionSource {
    /** Where the handle is, as a packed offset. */
    fun position(): Long
}

enum class HandleKind { SelectionStart, SelectionEnd }

enum class HandleSide { Left, Right }

data class HandleInfo(val kind: HandleKind, val position: Long, val side: HandleSide, val visible: Boolean)

object SelectionSemantics {
    @JvmField val handleKey = "SelectionHandleInfo"
}

/** Semantic values by key. */
class SemanticsConfig {
    @JvmField val values = LinkedHashMap<String, Any?>()

    fun set(key: String, value: Any?) {
        values[key] = value
    }
}
