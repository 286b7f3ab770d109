/*
 * Follows what the head unit reports to the session: the pairing code it gave, with the time it
 * came, while the step that asked for it runs.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class HeadUnitScanner(session: ClientHolder, scope: CoroutineScope) {
    /** The current pairing code and its time as a Pair, or null. */
    @JvmField
    val reports = ReadOnlyState(session.stateFlow.map(::pairingCodeOf).stateIn(scope, SharingStarted.Eagerly, null))
}

/** The session state's pairing code and its time as a Pair, or null while there is none. */
fun pairingCodeOf(state: Any?): Pair<String, Long?>? = (state as SessionState).let { s -> s.pairingCode?.let { it to s.pairingCodeTime } }
