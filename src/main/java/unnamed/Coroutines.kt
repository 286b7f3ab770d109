/*
 * kotlinx.coroutines' dispatcher, mutex and launch, and the joining of contexts, under the names the
 * fragments use.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch as launchJob

typealias Dispatcher = kotlinx.coroutines.CoroutineDispatcher

fun Mutex(): kotlinx.coroutines.sync.Mutex = kotlinx.coroutines.sync.Mutex()

/** kotlinx's launch; a set bit 1 of mask leaves the context out. */
fun launch(scope: CoroutineScope, context: CoroutineContext?, block: suspend CoroutineScope.() -> Unit, mask: Int): Job =
    scope.launchJob(if (mask and 1 != 0) EmptyCoroutineContext else context!!, block = block)

object ContextOps {
    /** The two contexts as one, b's elements over a's. */
    @JvmStatic fun combine(a: CoroutineContext, b: CoroutineContext): CoroutineContext = a + b
}
