/*
 * The flow machinery a state cell (StateFlowImpl) is built on: kotlinx.coroutines' flow types
 * where they serve, and the slots that collectors wait in, which kotlinx keeps to itself.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.flowOn

typealias FlowCollector<T> = kotlinx.coroutines.flow.FlowCollector<T>
typealias FlowEmitter = kotlinx.coroutines.flow.FlowCollector<Any?>
typealias BufferOverflow = kotlinx.coroutines.channels.BufferOverflow

/** A flow of untyped values that can take on a buffer and a context of its own. */
interface Flow : kotlinx.coroutines.flow.Flow<Any?> {
    fun fuse(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): Flow
}

interface MutableFlowState {
    val value: Any?
}

interface Subscriptable<S> {
    fun createSlot(): S
    fun createSlotArray(): Array<S?>
}

/** A collector's place: waiter is null while the slot is free, else NONE, PENDING or a continuation. */
class Slot {
    val waiter = AtomicReference<Any?>(null)
}

/** Hands each collector a slot, reusing freed ones and growing the array when all are taken. */
abstract class AbstractSharedFlow<S : Slot> : Subscriptable<S> {
    protected var slots: Array<S?>? = null
        private set

    protected fun allocateSlot(): S = synchronized(this) {
        var array = slots ?: createSlotArray().also { slots = it }
        for (slot in array) {
            if (slot != null && slot.waiter.compareAndSet(null, Sentinels.NONE)) return slot
        }
        val index = array.indexOfFirst { it == null }.takeIf { it >= 0 } ?: array.size.also {
            array = array.copyOf(it * 2)
            slots = array
        }
        createSlot().also {
            it.waiter.set(Sentinels.NONE)
            array[index] = it
        }
    }

    protected fun freeSlot(slot: S) {
        synchronized(this) { slot.waiter.set(null) }
    }
}

/** A flow given a buffer and run in a context of its own. */
class ChannelFlowOperator(source: Flow, context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow) : Flow {
    private val operated = source.buffer(if (capacity == -3) Channel.BUFFERED else capacity, onBufferOverflow).flowOn(context)

    override suspend fun collect(collector: FlowCollector<Any?>) = operated.collect(collector)

    override fun fuse(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): Flow =
        ChannelFlowOperator(this, context, capacity, onBufferOverflow)
}

/** The read-only view of a state cell, or of a kotlinx state flow, for anything that takes a StateFlow. */
@OptIn(ExperimentalForInheritanceCoroutinesApi::class)
class ReadOnlyState private constructor(
    private val read: () -> Any?,
    private val collectAll: suspend (FlowCollector<Any?>) -> Unit
) : StateFlow<Any?> {
    constructor(cell: StateFlowImpl) : this({ cell.value }, { cell.collect(it) })

    constructor(flow: StateFlow<Any?>) : this({ flow.value }, { flow.collect(it) })

    override val value: Any?
        get() = read()

    override val replayCache: List<Any?>
        get() = listOf(value)

    override suspend fun collect(collector: FlowCollector<Any?>): Nothing {
        collectAll(collector)
        throw IllegalStateException("a state cell's collection ended")
    }
}
