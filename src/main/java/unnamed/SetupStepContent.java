/*
 * Builds the body of one head-unit setup step from the values captured in the constructor. invoke
 * takes a scope, the composer and a change mask. If composer.shouldExecute accepts the mask, it
 * lays out a padded column with 8-unit spacing and emits, in a fixed order: a status or details
 * block, an SSH warning, fix content, an install panel, a pairing note, one button and an address
 * hint. Each optional section calls startReplaceGroup with its own key and closes with closeGroup
 * on both sides of its condition, so every path makes a matching call sequence. Fields are only
 * read here, never changed.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class SetupStepContent implements Function3 {
    public final Step fromStep;
    public final Step toStep;
    /**
     * Read for stopping, currentStep, progressMessage, stepMessages, headUnitAddress and
     * agentVersion, so this one object drives the running-step text, the details, the SSH warning
     * and the version notice.
     */
    public final SessionState state;
    public final Status installStatus;
    public final AgentDiffersEvent agentInfo;
    /**
     * Matters only when agentInfo is null; in that case false makes the details report that there
     * is no agent.
     */
    public final boolean agentPending;
    public final boolean earlierInSession;
    /**
     * Picks which optional sections appear. ENABLE_SSH turns on the warning, the fix content and
     * the address hint. INSTALL turns on the install panel. PAIR turns on the pairing note and
     * forces the filled button.
     */
    public final Step pairStep;
    public final boolean pairingCheck;
    public final boolean sshEnabled;
    public final Lambda onFixClick;
    /**
     * installInProgress and installDisabled must both be false for the install panel and either
     * step button to be enabled.
     */
    public final boolean installInProgress;
    public final boolean installDisabled;
    public final ClickAction onInstallClick;
    /**
     * Text shown as a hint. When non-null it adds the no-phone-paired lines and, in PAIR, is drawn
     * by hintText. It is also passed to the step button label.
     */
    public final String phone;
    public final RetryAction retryAction;
    /**
     * Outside PAIR, true draws the button outlined instead of filled; both use alternateAction.
     */
    public final boolean showAlternate;
    public final ClickAction alternateAction;
    public final TextFieldState addressField;

    public SetupStepContent(
        Step fromStep,
        Step toStep,
        SessionState state,
        Status installStatus,
        AgentDiffersEvent agentInfo,
        boolean agentPending,
        boolean earlierInSession,
        Step pairStep,
        boolean pairingCheck,
        boolean sshEnabled,
        Lambda onFixClick,
        boolean installInProgress,
        boolean installDisabled,
        ClickAction onInstallClick,
        String phone,
        RetryAction retryAction,
        boolean showAlternate,
        ClickAction alternateAction,
        TextFieldState addressField
    ) {
        this.fromStep = fromStep;
        this.toStep = toStep;
        this.state = state;
        this.installStatus = installStatus;
        this.agentInfo = agentInfo;
        this.agentPending = agentPending;
        this.earlierInSession = earlierInSession;
        this.pairStep = pairStep;
        this.pairingCheck = pairingCheck;
        this.sshEnabled = sshEnabled;
        this.onFixClick = onFixClick;
        this.installInProgress = installInProgress;
        this.installDisabled = installDisabled;
        this.onInstallClick = onInstallClick;
        this.phone = phone;
        this.retryAction = retryAction;
        this.showAlternate = showAlternate;
        this.alternateAction = alternateAction;
        this.addressField = addressField;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        ColumnScope scope = (ColumnScope) p1;
        ComposeHost composer = (ComposeHost) p2;
        // Change mask. Bit 0 goes to shouldExecute together with whether bits 0x11 differ from 16, so a mask
        // of 16 passes 0 and false.
        int changed = (Integer) p3;
        Arrangement arrangement = Arrangements.top;
        scope.getClass();
        // When shouldExecute returns false, only composer.skipToGroupEnd runs, and the method still
        // returns Unit.
        if (composer.shouldExecute(changed & 1, (changed & 0x11) != 16)) {
            UiModifier companion = ModifierCompanion.EMPTY;
            UiModifier modifier = HeadUnitUiKt.withPadding(companion, 12.0F);
            SpacedArrangement spacing = new SpacedArrangement(8.0F, ComposeKeys.startAlignment);
            HorizontalAlignment alignment = ComposeKeys.startAlignment;
            LayoutPolicy policy = Columns.measurePolicy(spacing, alignment, composer, 6);
            Integer hash = Long.hashCode(composer.compoundKey);
            LocalsMap locals = composer.currentLocals();
            UiModifier materialized = ModifierMaterializer.materialize(composer, modifier);
            // startNode, then createNode or useNode chosen by inserting, then NodeUpdates.set with
            // setMeasurePolicy, setLocals and setCompositeKeyHash, applyPending, and set with setModifier
            // set up the outer column. The nested columns in the INSTALLED and PAIR branches
            // repeat this exact sequence with the same keys, and each is closed by closeGroup(true).
            composer.startNode();
            if (composer.inserting) {
                composer.createNode();
            } else {
                composer.useNode();
            }
            NodeProperty key0 = ComposeKeys.setMeasurePolicy;
            NodeUpdates.set(key0, composer, policy);
            NodeProperty key2 = ComposeKeys.setLocals;
            NodeUpdates.set(key2, composer, locals);
            Integer num = hash;
            NodeProperty key = ComposeKeys.setCompositeKeyHash;
            NodeUpdates.set(key, composer, num);
            NodeUpdates.applyPending(composer);
            NodeProperty key1 = ComposeKeys.setModifier;
            NodeUpdates.set(key1, composer, materialized);
            Step from = fromStep;
            Step to = toStep;
            SessionState current = state;
            Status status = installStatus;
            AgentDiffersEvent agent = agentInfo;
            boolean earlier = earlierInSession;
            String pairing = phone;
            // Equal from and to steps mark this step as the one running. Stopping wins, then the
            // progress message if the state's current step is this one. For example, not stopping,
            // currentStep == to and progressMessage null gives Working…, while any other current
            // step gives Getting ready….
            if (from == to) {
                composer.startReplaceGroup(443731392);
                String message;
                if (current.stopping) {
                    message = "Stopping…";
                } else if (current.activeStep == to) {
                    message = current.progressMessage;
                    if (message == null) {
                        message = "Working…";
                    }
                } else {
                    message = "Getting ready…";
                }
                HeadUnitUiKt.statusText(message, null, composer, 0, 2);
                composer.closeGroup(false);
            } else if (status == Status.INSTALLED) {
                composer.startReplaceGroup(443858337);
                LayoutPolicy policy2 = Columns.measurePolicy(arrangement, alignment, composer, 0);
                Integer num2 = Long.hashCode(composer.compoundKey);
                LocalsMap locals2 = composer.currentLocals();
                UiModifier modifier2 = ModifierMaterializer.materialize(composer, companion);
                composer.startNode();
                if (composer.inserting) {
                    composer.createNode();
                } else {
                    composer.useNode();
                }
                NodeUpdates.set(key0, composer, policy2);
                NodeUpdates.set(key2, composer, locals2);
                NodeUpdates.set(key, composer, num2);
                NodeUpdates.applyPending(composer);
                NodeUpdates.set(key1, composer, modifier2);
                long color = TextColors.success;
                CompositionLocal typography = TypographyLocals.localTypography;
                TextComposable.text("✓ The agent is installed and running.", null, color, 0L, null, null, 0L, null, 0L, 0, false, 0,
                        0, ((TypographySet) composer.consume(typography)).bodyStyle, composer, 0, 0, 131066);
                // A non-null phone value adds the extra line under the installed message.
                if (pairing != null) {
                    composer.startReplaceGroup(1702442319);
                    TextComposable.text("No phone is paired yet.", null, TextColors.warning, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                            ((TypographySet) composer.consume(typography)).bodyStyle, composer, 6, 0, 131066);
                    composer.closeGroup(false);
                } else {
                    composer.startReplaceGroup(1702594157);
                    composer.closeGroup(false);
                }
                composer.closeGroup(true);
                composer.closeGroup(false);
            } else {
                composer.startReplaceGroup(444405301);
                String stepMessage = (String) current.stepErrors.get(to);
                // noAgent is true only when there is no agent info and none is pending.
                boolean noAgent = agent == null && !agentPending;
                String reason;
                if (earlier) {
                    to.getClass();
                    // Only ordinals 0 and 1 carry a carry-on reason, and 2 and 3 get null. Any
                    // other ordinal throws through Errors.unreachable.
                    switch (to.ordinal()) {
                        case 0:
                            reason = "SSH was enabled earlier this session, so you can carry on.";
                            break;
                        case 1:
                            reason = "The agent was installed earlier this session, so you can carry on.";
                            break;
                        case 2:
                        case 3:
                            reason = null;
                            break;
                        default:
                            Errors.unreachable();
                            return null;
                    }
                } else {
                    reason = null;
                }
                HeadUnitUiKt.stepDetails(to, status, stepMessage, noAgent, reason, composer, 0);
                composer.closeGroup(false);
            }
            // Warns only when the ENABLE_SSH step is shown but not running, is DONE and
            // pairingCheck is set. The text names headUnitAddress when the state has one.
            if (pairStep == Step.ENABLE_SSH && from != to && status == Status.DONE && pairingCheck) {
                composer.startReplaceGroup(444994642);
                String hostOr = current.headUnitAddress;
                String warning;
                if (hostOr != null) {
                    warning = "SSH is on. The car says the head unit is at " + hostOr + ", but SSH didn't answer there. Press Find head unit to look again, or enter its address under SSH login on the next step.";
                } else {
                    warning = "SSH is on, but the head unit's address wasn't found. See the log, then press Find head unit, or enter its address under SSH login on the next step.";
                }
                TextComposable.text(warning, null, TextColors.warning, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        ((TypographySet) composer.consume(TypographyLocals.localTypography)).bodyStyle, composer, 0, 0, 131066);
                composer.closeGroup(false);
            } else {
                composer.startReplaceGroup(445291591);
                composer.closeGroup(false);
            }
            // onFixClick is composed in place, with the composer and 6, when SSH was enabled
            // earlier this session and sshEnabled is set.
            if (pairStep == Step.ENABLE_SSH && from != to && (earlier && sshEnabled)) {
                composer.startReplaceGroup(-1925295479);
                onFixClick.invoke(composer, 6);
            } else {
                composer.startReplaceGroup(445395751);
            }
            // This single closeGroup closes whichever startReplaceGroup call above ran.
            composer.closeGroup(false);
            if (pairStep == Step.INSTALL) {
                composer.startReplaceGroup(445449474);
                // With agent info, the panel gets the combined enable flag. Without it, a notice
                // appears only when the state reports an installed agent version.
                if (agent != null) {
                    composer.startReplaceGroup(445484504);
                    boolean installEnabled = !installInProgress && !installDisabled;
                    HeadUnitUiKt.installPanel(agent, installEnabled, onInstallClick, composer, 8);
                    composer.closeGroup(false);
                } else {
                    composer.startReplaceGroup(445645239);
                    String version = current.agentVersion;
                    if (version == null) {
                        composer.startReplaceGroup(445645238);
                    } else {
                        composer.startReplaceGroup(445645239);
                        HeadUnitUiKt.noticeText("nbtagent " + version + " is already installed", composer, 0);
                    }
                    composer.closeGroup(false);
                    composer.closeGroup(false);
                }
                composer.closeGroup(false);
            } else {
                composer.startReplaceGroup(445731047);
                composer.closeGroup(false);
            }
            // PAIR with a pending hint draws a nested column holding the fixed message and then
            // the hint text.
            if (pairStep == Step.PAIR && pairing != null) {
                composer.startReplaceGroup(445800053);
                LayoutPolicy policy3 = Columns.measurePolicy(arrangement, alignment, composer, 0);
                Integer num3 = Long.hashCode(composer.compoundKey);
                LocalsMap locals3 = composer.currentLocals();
                UiModifier modifier4 = ModifierMaterializer.materialize(composer, companion);
                composer.startNode();
                if (composer.inserting) {
                    composer.createNode();
                } else {
                    composer.useNode();
                }
                NodeUpdates.set(key0, composer, policy3);
                NodeUpdates.set(key2, composer, locals3);
                NodeUpdates.set(key, composer, num3);
                NodeUpdates.applyPending(composer);
                NodeUpdates.set(key1, composer, modifier4);
                TextComposable.text("The agent is installed, but no phone is paired yet.", null, TextColors.warning, 0L, null, null, 0L, null, 0L,
                        0, false, 0, 0, ((TypographySet) composer.consume(TypographyLocals.localTypography)).bodyStyle, composer, 6, 0, 131066);
                HeadUnitUiKt.hintText(pairing, null, composer, 0, 2);
                composer.closeGroup(true);
                composer.closeGroup(false);
            } else {
                composer.startReplaceGroup(446032615);
                composer.closeGroup(false);
            }
            // One modifier is shared by all three button variants.
            UiModifier modifier3 = Sizes.heightIn(ModifierCompanion.EMPTY, 52.0F, Float.NaN);
            // Exactly one button is drawn. While this step is running it is the retry button,
            // disabled once stopping, coloured from the scheme's error colours and labelled by a
            // StatusLabel built from the state. Otherwise alternateAction is used, outlined
            // when showAlternate holds outside PAIR and filled otherwise, with
            // StepButtonLabel byte 0 or 1 respectively.
            if (from == to) {
                composer.startReplaceGroup(446261333);
                boolean enabled = !current.stopping;
                CompositionLocal colors = ColorSchemeLocals.localColorScheme;
                long error = ((ColorScheme) composer.consume(colors)).error;
                long onError = ((ColorScheme) composer.consume(colors)).onError;
                long unspecified = Colors.unspecified;
                ButtonColors buttonColors = ButtonDefaults.buttonColors((ColorScheme) composer.consume(colors))
                        .copy(error, onError, unspecified, unspecified);
                Lambda content = ComposableLambdas.rememberComposableLambda(-308074557, new StatusLabel(current, (byte) 3), composer);
                Buttons.button(retryAction, modifier3, enabled, null, buttonColors, null, null, null, content, composer,
                        805306416, 488);
                composer.closeGroup(false);
            } else if (showAlternate && pairStep != Step.PAIR) {
                composer.startReplaceGroup(446882821);
                boolean enabled = !installInProgress && !installDisabled;
                Lambda label = ComposableLambdas.rememberComposableLambda(1816520366, new StepButtonLabel(pairStep, earlier, pairing, (byte) 0), composer);
                Buttons.outlinedButton(alternateAction, modifier3, enabled, null, null, null, null, label,
                        composer, 805306416, 504);
                composer.closeGroup(false);
            } else {
                composer.startReplaceGroup(447103541);
                boolean enabled = !installInProgress && !installDisabled;
                Lambda label = ComposableLambdas.rememberComposableLambda(1501807308, new StepButtonLabel(pairStep, earlier, pairing, (byte) 1), composer);
                Buttons.button(alternateAction, modifier3, enabled, null, null, null, null, null, label, composer,
                        805306416, 504);
                composer.closeGroup(false);
            }
            // Reads the live text of addressField, trims it, and shows whether the car will be
            // found automatically or the entered address used.
            if (pairStep == Step.ENABLE_SSH) {
                composer.startReplaceGroup(447348906);
                String host = (String) addressField.text.getValue();
                host.getClass();
                // Trims whitespace from both ends of the entered address.
                int length = host.length() - 1;
                int j = 0;
                int trimmingEnd = 0;
                while (j <= length) {
                    boolean isSpace = HeadUnitUiKt.isWhitespace(host.charAt(trimmingEnd == 0 ? j : length));
                    if (trimmingEnd == 0) {
                        if (!isSpace) {
                            trimmingEnd = 1;
                        } else {
                            j++;
                        }
                    } else if (!isSpace) {
                        break;
                    } else {
                        length--;
                    }
                }
                String trimmed = host.subSequence(j, length + 1).toString();
                String hint = trimmed.length() == 0 ? "Finds the car automatically" : "Uses the car at " + trimmed;
                HeadUnitUiKt.hintText(hint, new HintStyle(), composer, 0, 0);
                composer.closeGroup(false);
            } else {
                composer.startReplaceGroup(447622791);
                composer.closeGroup(false);
            }
            // Closes the outer column opened before the sections.
            composer.closeGroup(true);
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
