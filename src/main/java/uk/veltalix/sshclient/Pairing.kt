/*
 * The phone's pairing with the head unit, followed from the session: status tells whether the
 * phone is paired, and the store keeps the pairing codes the head unit gave this session.
 */
package uk.veltalix.sshclient

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.runningFold
import kotlinx.coroutines.flow.stateIn
import unnamed.ClientHolder
import unnamed.ReadOnlyState
import unnamed.SessionState
import unnamed.pairingCodeOf

class Pairing(session: ClientHolder, scope: CoroutineScope) {
    @JvmField
    val status = ReadOnlyState(session.stateFlow.map { (it as SessionState).paired }.stateIn(scope, SharingStarted.Eagerly, false))

    @JvmField
    val store = Store(session, scope)

    /** The pairing codes, each with the time it came, oldest first. */
    class Store(session: ClientHolder, scope: CoroutineScope) {
        @JvmField
        val entries = ReadOnlyState(
            session.stateFlow.map(::pairingCodeOf).distinctUntilChanged().filterNotNull()
                .runningFold(emptyList<Any?>()) { codes, code -> codes + code }
                .stateIn(scope, SharingStarted.Eagerly, emptyList<Any?>())
        )
    }
}
