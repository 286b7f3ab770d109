/*
 * Holds one current value that many collectors observe; writes are serialized on the object's
 * monitor, and the value field is read and written with Unsafe volatile access. Null is stored as
 * NullSentinel.NULL, so a null expectation in updateState can mean an unconditional set. Each
 * collector owns a slot whose waiter moves between NONE, PENDING and a suspended continuation.
 * updateState wakes all slots after a change, and collect re-reads the value after each wake.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine

class StateFlowImpl(initialState: Any?) :
    AbstractSharedFlow<Slot>(), Flow, FlowEmitter, MutableFlowState, Subscriptable<Slot> {
    companion object {
        // Offset of the state field, which is read and written through Unsafe
        @JvmField
        val STATE_OFFSET: Long =
            UnsafeHolder.UNSAFE.objectFieldOffset(StateFlowImpl::class.java.getDeclaredField("_state\$volatile"))
    }

    @Volatile private var `_state$volatile`: Any? = initialState

    // Even while idle, odd while the slots are being notified of a change
    @JvmField
    var version: Int = 0

    public override val value: Any?
        get() {
            val result = UnsafeHolder.UNSAFE.getObjectVolatile(this, STATE_OFFSET)
            if (result === NullSentinel.NULL) return null
            return result
        }

    public override fun fuse(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): Flow {
        // Capacity 0, 1 or -2 with DROP_OLDEST, or 0 or -3 with SUSPEND, returns this flow
        // unchanged; e.g. capacity 1 with SUSPEND gets a ChannelFlowOperator.
        val conflatesAlready = (capacity in 0..1 || capacity == -2) && onBufferOverflow == BufferOverflow.DROP_OLDEST
        val suspendsAlready = (capacity == 0 || capacity == -3) && onBufferOverflow == BufferOverflow.SUSPEND
        return if (conflatesAlready || suspendsAlready) this else ChannelFlowOperator(this, context, capacity, onBufferOverflow)
    }

    public override suspend fun emit(value: Any?) {
        setValue(value)
    }

    public fun compareAndSet(expect: Any?, update: Any?): Boolean {
        // The expectation and the update become the sentinel, as in setValue: a null expect is
        // compared against the state rather than skipping the check, and a null update is stored as it.
        return updateState(expect ?: NullSentinel.NULL, update ?: NullSentinel.NULL)
    }

    public fun setValue(value: Any?) {
        updateState(null, value ?: NullSentinel.NULL)
    }

    public fun updateState(expectedState: Any?, newState: Any?): Boolean {
        var curSequence: Int
        var curSlots: Array<Slot?>?
        synchronized(this) {
            val unsafe = UnsafeHolder.UNSAFE
            val oldState = unsafe.getObjectVolatile(this, STATE_OFFSET)
            if (expectedState != null && oldState != expectedState) return false
            // Equality uses equals, so an equal but distinct value neither replaces the stored one
            // nor wakes anyone.
            if (oldState == newState) return true
            unsafe.putObjectVolatile(this, STATE_OFFSET, newState)
            curSequence = version
            // An odd version means another caller is already waking slots; adding 2 keeps it odd
            // but changed, so that caller loops again for this change.
            if ((curSequence and 1) != 0) {
                version = curSequence + 2
                return true
            }
            curSequence++
            version = curSequence
            curSlots = slots
        }

        // Slots are woken outside the lock. An unchanged version ends the round by making it even;
        // otherwise the current slot array is woken again.
        while (true) {
            curSlots?.forEach { it?.wakeSlot() }
            synchronized(this) {
                if (version == curSequence) {
                    version = curSequence + 1
                    return true
                }
                curSlots = slots
                curSequence = version
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun Slot.wakeSlot() {
        while (true) {
            // A slot with no waiter becomes PENDING, so its next awaitSlot returns at once. A
            // continuation is swapped for NONE before it is resumed, so it is resumed only once.
            val waiter = this.waiter.get() ?: return
            if (waiter === Sentinels.PENDING) return
            if (waiter === Sentinels.NONE) {
                if (this.waiter.compareAndSet(waiter, Sentinels.PENDING)) return
                continue
            }
            if (this.waiter.compareAndSet(waiter, Sentinels.NONE)) {
                (waiter as CancellableContinuation<Unit>).resume(Unit)
                return
            }
        }
    }

    public override suspend fun collect(collector: FlowCollector<Any?>) {
        val slot = allocateSlot()
        try {
            val job = coroutineContext[Job]
            var oldState: Any? = null
            while (true) {
                val newState = UnsafeHolder.UNSAFE.getObjectVolatile(this, STATE_OFFSET)
                if (job != null && !job.isActive) throw job.getCancellationException()
                // The first pass always emits; later passes skip a value equal to the last one
                // emitted, which conflates rapid updates.
                if (oldState == null || oldState != newState) {
                    collector.emit(if (newState === NullSentinel.NULL) null else newState)
                    oldState = newState
                }
                awaitSlot(slot)
            }
        } finally {
            freeSlot(slot)
        }
    }

    private suspend fun awaitSlot(slot: Slot) {
        // PENDING means a change already arrived. Losing the store race below also means one
        // arrived, so the coroutine resumes at once.
        if (slot.waiter.getAndSet(Sentinels.NONE)!! === Sentinels.PENDING) return
        suspendCancellableCoroutine<Unit> { cont ->
            if (!slot.waiter.compareAndSet(Sentinels.NONE, cont)) {
                cont.resume(Unit)
            }
        }
    }

    public override fun createSlot(): Slot = Slot()
    public override fun createSlotArray(): Array<Slot?> = arrayOfNulls(2)
}
