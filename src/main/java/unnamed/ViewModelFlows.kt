/*
 * The flows and jobs of AppViewModel, over kotlinx.coroutines: the pairing code combined from
 * the head unit's reports and the pairing status, shared while collected, and the start job that
 * hands the car network from tethering to the session.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import uk.veltalix.pretzel.CarNetwork

object FlowBuilders {
    @JvmStatic
    fun flowFrom(block: suspend FlowCollector<Any?>.() -> Unit): Flow<Any?> = flow(block)
}

/** Shares a flow while it is collected and for the timeout after its last collector left. */
class SubscriptionTimeout(stopTimeoutMillis: Long) : SharingStarted by SharingStarted.WhileSubscribed(stopTimeoutMillis)

class CombinedFlow(first: Flow<Any?>, second: Flow<Any?>, transform: suspend (Any?, Any?) -> Any?) :
    Flow<Any?> by combine(first, second, transform)

/** Emits what the scanner reports. */
class FlowLambda(
    val scanner: HeadUnitScanner,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    val kind: Byte
) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) = collector.emitAll(scanner.reports)
}

/** The pairing code from the head unit's report, or null once the phone is paired. */
class CombineLambda(
    val arity: Int,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    val kind: Byte
) : suspend (Any?, Any?) -> Any? {
    override suspend fun invoke(report: Any?, paired: Any?): Any? = if (paired == true) null else report
}

/** The view model's start: each car network from tethering goes to the session. */
class StartupLambda(
    val viewModel: AppViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    val kind: Byte
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.app.connection.network.collect { viewModel.app.session.onNetworkReady(it as CarNetwork?) }
    }
}
