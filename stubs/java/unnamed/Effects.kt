/*
 * Stands in for the UI toolkit's effect pieces that ActionHandler hands out and takes: the effect
 * scope, what disposes an effect, a status value with its listeners and children, and the delta an
 * input accumulates. Declared, holding what they are given, nothing more.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

object EffectScope

class EffectDisposer(@JvmField val first: Any?, @JvmField val second: Any?, @JvmField val kind: Byte)

class EmptyDisposer(@JvmField val kind: Byte)

interface StatusListener

interface StatusMarker

interface StateObserver

class StatusValue {
    @JvmField val listeners = ArrayList<StatusListener>()
    @JvmField val children = ArrayList<StatusValue>()
}

/** The job that follows a status value: it ends at once. */
class StatusUpdateJob(@JvmField val status: StatusValue, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {}
}

class DeltaAccumulator {
    @JvmField var pendingDelta = 0f
}

fun interface ClosePredicate {
    fun evaluate(): Any
}
