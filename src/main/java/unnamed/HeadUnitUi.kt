/*
 * The setup screen's functions: the screen itself, its text field, the install prompt, and the texts
 * that a step card shows.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

/** The flow without a value equal to the one before it. */
fun distinctValues(flow: Flow<Any?>): Flow<Any?> = flow.distinctUntilChanged()

/** The screen: the sections of state's slot list, in order. */
fun screen(state: ItemState, composer: ComposeHost, changed: Int) = state.slots.render(state, composer, changed)

fun withPadding(modifier: UiModifier, padding: Float) = UiModifier(modifier.padding + padding, modifier.minHeight)

fun isWhitespace(c: Char) = c.isWhitespace()

/** A labelled text field showing field's text and reporting each edit to onValueChange; note goes under it. */
fun render(
    title: String, onValueChange: Function1<String, Any?>, placeholder: String, enabled: Boolean, field: TextFieldState,
    tag: String?, note: String?, maxLines: Byte, password: Boolean, composer: ComposeHost, changed: Int, defaults: Short,
) {
    composer.startRestartGroup(-1454862125)
    composer.text(title, Palette.defaultText, null, false)
    composer.textField(placeholder, field.text.value as String, onValueChange, enabled, password, maxLines.toInt(), tag)
    if (note != null) hintText(note, HintStyle(), composer, 0, 0)
    composer.endRestartGroup()?.updateBlock =
        RenderAction(title, onValueChange, placeholder, enabled, field, tag, note, maxLines.toInt(), password, changed, defaults.toInt())
}

/** The prompt about an installed agent of another version, with its "Install anyway" button. */
fun installPrompt(event: AgentDiffersEvent, allowSkip: Boolean, onInstall: ClickAction, composer: ComposeHost, changed: Int) {
    composer.startRestartGroup(1228455093)
    InstallPromptAction(event, onInstall, allowSkip).invoke(composer, changed)
    composer.endRestartGroup()?.updateBlock = InstallPromptAction(event, allowSkip, onInstall, changed)
}

fun installPanel(agent: AgentDiffersEvent, enabled: Boolean, onInstall: ClickAction, composer: ComposeHost, changed: Int) =
    installPrompt(agent, enabled, onInstall, composer, changed)

fun statusText(message: String, modifier: UiModifier?, composer: ComposeHost, changed: Int, defaults: Int) =
    composer.text(message, Palette.defaultText, (TypographyLocals.localTypography.defaultValue as TypographySet).bodyStyle, false)

/** A step's status, its error, whether no agent is there, and why the user can carry on. */
fun stepDetails(step: Step, status: Status?, error: String?, noAgent: Boolean, reason: String?, composer: ComposeHost, changed: Int) {
    val line = when (status) {
        Status.RUNNING -> "Running…"
        Status.DONE -> "Done."
        Status.FAILED -> "Failed."
        Status.INSTALLED -> "Installed."
        else -> "Not run yet."
    }
    composer.text(line, Palette.defaultText, null, false)
    if (error != null) composer.text(error, TextColors.warning, null, false)
    if (noAgent) composer.text("No agent is installed yet.", Palette.defaultText, null, false)
    if (reason != null) composer.text(reason, TextColors.success, null, false)
}

fun noticeText(text: String, composer: ComposeHost, changed: Int) = composer.text(text, TextColors.success, null, false)

fun hintText(text: String, style: HintStyle?, composer: ComposeHost, changed: Int, defaults: Int) =
    composer.text(text, style?.color ?: Palette.defaultText, null, style != null)
