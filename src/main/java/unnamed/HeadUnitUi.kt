/*
 * The setup screen's functions.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

/** The flow without a value equal to the one before it. */
fun distinctValues(flow: Flow<Any?>): Flow<Any?> = flow.distinctUntilChanged()
