/*
 * kotlinx.coroutines' dispatcher and mutex under the names the fragments use.
 */
package unnamed

typealias Dispatcher = kotlinx.coroutines.CoroutineDispatcher

fun Mutex(): kotlinx.coroutines.sync.Mutex = kotlinx.coroutines.sync.Mutex()
