/*
 * Stands in for the UI toolkit's slot machinery that ContentSlotList drives: the snapshot list of
 * entries, an entry's lambda, the restart lambda that renders the list again, and the changed-flag
 * arithmetic, which this composer, composing every group it meets, leaves as it is.
 */
package unnamed

/** The scope that slot entries compose in. */
interface ContentScope

class SnapshotList : ArrayList<Any?>()

/** An entry: its group keyed by compositionKey, then the optional lambda, then its content. */
class SlotEntryLambda(
    private val content: Function2<Any?, Any?, Any?>,
    private val slots: ContentSlotList,
    private val lambda: Lambda?,
    private val compositionKey: Function0<*>,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(provider: Any?, composer: Any?, changed: Any?): Any? {
        (composer as ComposeHost).startReplaceGroup(compositionKey.invoke().hashCode())
        lambda?.invoke(composer, changed)
        return content.invoke(composer, changed)
    }
}

/** Composes a group again: kind 5 renders a ContentSlotList with its provider. */
class RestartLambda(private val kind: Byte, private val changed: Int, private val slots: ContentSlotList, private val provider: ContentScope) :
    Function2<Any?, Any?, Any?> {
    override fun invoke(composer: Any?, force: Any?): Any? {
        slots.render(provider, composer as ComposeHost, Bits.updateChangedFlags(changed or 1))
        return Unit
    }
}

object Bits {
    @JvmStatic fun updateChangedFlags(flags: Int) = flags
    @JvmStatic fun roundUp(flags: Int) = flags
    @JvmStatic fun stabilityFlags(flags: Int) = flags
}
