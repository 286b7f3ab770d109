/*
 * Stands in for the UI toolkit's annotated text that AnnotatedStringBuilder and the link
 * annotations use: a text with spans over it, a span, and what a link holds. Plain working values,
 * nothing more.
 */
package unnamed

/** A text with spans over it; as a CharSequence, its plain text. */
class ActionItem(@JvmField val text: String, @JvmField val spans: List<SpanRange>?) : CharSequence by text {
    override fun toString() = text
}

/** An item over start until end of a text, under a tag. */
data class SpanRange(@JvmField val item: Any?, @JvmField val start: Int, @JvmField val end: Int, @JvmField val tag: String)

object Spans {
    /**
     * The spans of text that meet start until end and whose item passes predicate (where there is
     * one), cut to that slice and counted from its start; null where there are none.
     */
    @JvmStatic
    fun subSpans(text: ActionItem, start: Int, end: Int, predicate: ((Any?) -> Boolean)?): List<SpanRange>? =
        text.spans
            ?.filter { it.start < end && start < it.end && predicate?.invoke(it.item) != false }
            ?.map { SpanRange(it.item, it.start.coerceIn(start, end) - start, it.end.coerceIn(start, end) - start, it.tag) }
            ?.ifEmpty { null }
}

abstract class LinkAnnotationBase

interface LinkInteractionListener

/** Where a link leads. */
data class LinkTarget(val url: String)
