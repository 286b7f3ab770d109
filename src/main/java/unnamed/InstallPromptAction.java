/*
 * Composable content for a prompt about an installed agent whose version differs from the
 * download, selected by mode. Mode 0 emits a padded layout node holding a message and an "Install
 * anyway" button wired to onInstall and allowSkip. Mode 1 hands the same event, allowSkip and
 * onInstall to HeadUnitUiKt.installPrompt.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class InstallPromptAction implements Function2 {
    public final byte mode;
    public final AgentDiffersEvent installInfo;
    public final ClickAction onInstall;
    public final boolean allowSkip;

    public InstallPromptAction(AgentDiffersEvent agentDiffersEvent, ClickAction clickAction, boolean allowSkip) {
        this.mode = 0;
        this.installInfo = agentDiffersEvent;
        this.onInstall = clickAction;
        this.allowSkip = allowSkip;
    }

    public InstallPromptAction(AgentDiffersEvent agentDiffersEvent, boolean allowSkip, ClickAction clickAction, int flags) {
        this.mode = 1;
        this.installInfo = agentDiffersEvent;
        this.allowSkip = allowSkip;
        this.onInstall = clickAction;
    }

    @Override
    public final Object invoke(Object host, Object changed) {
        byte b = this.mode;
        Unit unit = Unit.INSTANCE;
        AgentDiffersEvent agentDiffersEvent = this.installInfo;
        switch (b) {
            case 0: {
                ComposeHost composer = (ComposeHost) host;
                int flags = (Integer) changed;
                // When shouldExecute returns false, the group is skipped with skipToGroupEnd and
                // nothing is emitted.
                if (composer.shouldExecute(flags & 1, (flags & 3) != 2)) {
                    UiModifier padded = HeadUnitUiKt.withPadding(ModifierCompanion.EMPTY, 12.0F);
                    LayoutPolicy policy = Columns.measurePolicy(new SpacedArrangement(8.0F, ComposeKeys.startAlignment), ComposeKeys.startAlignment, composer, 6);
                    int hashCode = Long.hashCode(composer.compoundKey);
                    LocalsMap locals = composer.currentLocals();
                    UiModifier materialized = ModifierMaterializer.materialize(composer, padded);
                    // The node is started, then created when inserting or reused otherwise, and
                    // given its policy, locals and key hash, then its modifier, before the
                    // children are emitted. closeGroup(true) at the end pairs with this startNode.
                    composer.startNode();
                    if (composer.inserting) {
                        composer.createNode();
                    } else {
                        composer.useNode();
                    }
                    NodeUpdates.set(ComposeKeys.setMeasurePolicy, composer, policy);
                    NodeUpdates.set(ComposeKeys.setLocals, composer, locals);
                    Integer keyHash = hashCode;
                    NodeUpdates.set(ComposeKeys.setCompositeKeyHash, composer, keyHash);
                    NodeUpdates.applyPending(composer);
                    NodeUpdates.set(ComposeKeys.setModifier, composer, materialized);
                    String installedVersion = agentDiffersEvent.installedVersion;
                    // Uses a fixed sentence when installedVersion is null; otherwise the message
                    // shows both the installed and the download versions.
                    String message = installedVersion != null
                            ? "nbtagent " + installedVersion + " is installed and updates itself. The download is " + agentDiffersEvent.downloadVersion + "."
                            : "The installed agent's version can't be read.";
                    TextStyleSpec style = ((TypographySet) composer.consume(TypographyLocals.localTypography)).bodyStyle;
                    TextComposable.text(message, null, Palette.defaultText, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, style, composer, 0, 0, 131066);
                    CommonOps.actionButton("Install anyway", onInstall, allowSkip, composer, 6, 0);
                    composer.closeGroup(true);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                ComposeHost composer = (ComposeHost) host;
                ((Integer) changed).getClass();
                // The changed value above is only checked for null; this call gets its flags from
                // Bits.stabilityFlags(9) instead.
                int stability = Bits.stabilityFlags(9);
                HeadUnitUiKt.installPrompt(agentDiffersEvent, allowSkip, onInstall, composer, stability);
                return unit;
            }
        }
    }
}
