/*
 * The setup screen's state and pieces: the typed fields and the sections (ItemState), the body with
 * its step cards (ItemComposables.itemContent), the actions its buttons run, and their labels.
 */
package unnamed

import android.app.Activity
import uk.veltalix.pretzel.LineKind
import uk.veltalix.pretzel.Login

/** A text field's state. */
class TextFieldState(initial: String) {
    @JvmField val text = StateSource(initial, EqualityPolicy.DEFAULT)
}

class HintStyle {
    @JvmField val color = 0xFF5D5F66L
}

/** The screen of activity over model: the typed address and SSH login, and the screen's sections. */
class ItemState(@JvmField val activity: Activity, @JvmField val model: AppViewModel) : ContentScope {
    @JvmField val address = TextFieldState("")
    @JvmField val user = TextFieldState("")
    @JvmField val password = TextFieldState("")
    @JvmField val slots = ContentSlotList()

    init {
        val session = model.app.session
        val find = ClickAction(session, Step.FIND_HEAD_UNIT, ::login, false)
        val enableSsh = ClickAction(session, Step.ENABLE_SSH, ::login, false)
        val install = ClickAction(session, Step.INSTALL, ::login, false)
        val pair = ClickAction(session, Step.PAIR, ::login, false)
        ContentSlotList.addEntry(slots, { composer: Any?, _: Any? ->
            val host = composer as ComposeHost
            val state = host.read(model.sessionState) as SessionState
            val idle = state.activeStep == null
            ItemComposables.itemContent(
                null, this, idle, host.read(model.paired) == true, host.read(model.connection) as ConnectionType, state.headUnit == null,
                state.completedSteps.isNotEmpty(), state.activeStep == Step.INSTALL, find, enableSsh, install, pair, RetryAction(session),
                address, host, 0, 0,
            )
        }, null, { "steps" }, 8)
        ContentSlotList.addEntry(slots, { composer: Any?, _: Any? ->
            val host = composer as ComposeHost
            host.text("Log", Palette.defaultText, TextStyleSpec(18f), false)
            for (line in host.read(model.logLines) as List<*>) {
                line as LogLine
                host.text(line.text, if (line.kind == LineKind.WARNING || line.kind == LineKind.ERROR) TextColors.warning else Palette.defaultText, null, false)
            }
        }, null, { "log" }, 8)
    }

    /** The typed login: the address trimmed (empty finds the car), the user and the password. */
    fun login() = Login((address.text.value as String).trim(), user.text.value as String, password.text.value as String)
}

/** Starts step on the session with the login given then, force installing over another agent's version. */
class ClickAction(
    @JvmField val session: ClientHolder, @JvmField val step: Step, @JvmField val login: () -> Login, @JvmField val force: Boolean,
) : () -> Unit {
    override fun invoke() {
        session.startTask(step, login(), force) { runner ->
            (runner as StepRunner).run(force)
        }
    }
}

/** Stops the running step: the state says it is stopping, and the client is told. */
class RetryAction(@JvmField val session: ClientHolder) : () -> Unit {
    override fun invoke() {
        while (true) {
            val state = session.stateHolder.value
            val stopping = SessionState.copy(
                state as SessionState, null, true, null, null, null, null, null, null, false, false, null, null, null, null, null, null, 0xFFFD,
            )
            if (session.stateHolder.compareAndSet(state, stopping)) break
        }
        session.client.stop()
    }
}

/** The running step's button label, kind 3: Stop, or Stopping… once asked. */
class StatusLabel(@JvmField val state: SessionState, @JvmField val kind: Byte) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?) =
        (composer as ComposeHost).text(if (state.stopping) "Stopping…" else "Stop", 0L, null, false)
}

/** A step button's label, for kind 0 (outlined) and 1 (filled) alike: the step, again once it has run. */
class StepButtonLabel(@JvmField val step: Step, @JvmField val earlier: Boolean, @JvmField val phone: String?, @JvmField val kind: Byte) :
    Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?) {
        val again = earlier || phone != null
        val label = when (step) {
            Step.ENABLE_SSH -> "Enable SSH"
            Step.INSTALL -> "Install the agent"
            Step.PAIR -> "Pair the phone"
            Step.FIND_HEAD_UNIT -> "Find head unit"
        }
        (composer as ComposeHost).text(if (again) "$label again" else label, 0L, null, false)
    }
}

object ItemComposables {
    private val titles = mapOf(Step.ENABLE_SSH to "1. Enable SSH", Step.INSTALL to "2. Install the agent", Step.PAIR to "3. Pair the phone")

    /**
     * The screen's body: the connection, Find head unit and the found head unit, the three step cards
     * with the SSH login (the address field, user and password) before INSTALL's, whether the phone is
     * paired, and the pairing code with its button while there is one. idle enables the buttons; headUnitMissing
     * lets the SSH card warn; outlined draws the step buttons outlined; installing marks the install.
     */
    @JvmStatic fun itemContent(
        key: LinkHolder?, state: ItemState, idle: Boolean, paired: Boolean, connection: ConnectionType, headUnitMissing: Boolean,
        outlined: Boolean, installing: Boolean, onFind: Function0<*>, onEnableSsh: Function0<*>, onInstall: Function0<*>,
        onPair: Function0<*>, onStop: Function0<*>, address: TextFieldState, composer: ComposeHost, changed: Int, changed1: Int,
    ) {
        composer.startRestartGroup(1839617414)
        composer.startReplaceGroup(key.hashCode())
        val session = composer.read(state.model.sessionState) as SessionState
        composer.text("Connection: " + connection.name.lowercase().replace('_', ' '), Palette.defaultText, null, false)
        CommonOps.actionButton("Find head unit", onFind, idle, composer, 6, 0)
        if (session.headUnit != null) composer.text("Head unit: " + session.headUnit, Palette.defaultText, null, false)
        val actions = mapOf(Step.ENABLE_SSH to onEnableSsh, Step.INSTALL to onInstall, Step.PAIR to onPair)
        for ((step, action) in actions) {
            if (step == Step.INSTALL) {
                composer.text("SSH login", Palette.defaultText, TextStyleSpec(18f), false)
                render("Head unit address", { address.text.value = it }, "Finds the car when empty", idle, address, "address", null, 1, false, composer, 0, 0)
                render("User", { state.user.text.value = it }, "root", idle, state.user, "user", null, 1, false, composer, 0, 0)
                render("Password", { state.password.text.value = it }, "", idle, state.password, "password", null, 1, true, composer, 0, 0)
            }
            composer.text(titles.getValue(step), Palette.defaultText, TextStyleSpec(18f), false)
            val agent = session.agentDiffers
            SetupStepContent(
                session.activeStep, step, session, session.stepStatuses[step] as Status?, agent,
                step != Step.INSTALL || session.agentVersion != null, step in session.completedSteps, step, headUnitMissing, headUnitMissing,
                ComposableLambdas.rememberComposableLambda(-1290154716, { host: Any?, _: Any? -> CommonOps.actionButton("Find head unit", onFind, idle, host as ComposeHost, 6, 0) }, composer),
                installing, !idle, agent?.let { ClickAction(state.model.app.session, Step.INSTALL, { it.login }, true) }, session.pairingFailure,
                onStop as RetryAction, outlined, action as ClickAction, address,
            ).invoke(ColumnScope, composer, 1)
        }
        if (paired) composer.text("The phone is paired.", TextColors.success, null, false)
        val code = composer.read(state.model.pairingCode) as Pair<*, *>?
        if (code != null) {
            composer.text("Pairing code: " + code.first, Palette.defaultText, TextStyleSpec(22f), false)
            CommonOps.actionButton("Send the code to NBTApps", {
                state.model.sendPairingCode(state.activity, code.first as String, code.second as Long?)
            }, true, composer, 6, 0)
        }
        composer.endRestartGroup()?.updateBlock = LazyItemContent(
            key, state, idle, paired, connection, headUnitMissing, outlined, installing, onFind, onEnableSsh, onInstall, onPair, onStop, address,
            changed, changed1,
        )
    }
}
