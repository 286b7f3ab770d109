/*
 * Builds the body of one head-unit setup step from the values captured in the constructor. c takes
 * a scope, the composer and a change mask. If composer.N accepts the mask, it lays out a padded
 * column with 8-unit spacing and emits, in a fixed order: a status or details block, an SSH
 * warning, fix content, an install panel, a pairing note, one button and an address hint. Each
 * optional section calls V with its own key and closes with p on both sides of its condition, so
 * every path makes a matching call sequence. Fields are only read here, never changed.
 */
package unnamed;

public final class SetupStepContent implements g20 {
    public final HeadUnitStep fromStep;
    public final HeadUnitStep toStep;
    /**
     * Read for stopping, currentStep, progressMessage, stepMessages, headUnitAddress and
     * agentVersion, so this one object drives the running-step text, the details, the SSH warning
     * and the version notice.
     */
    public final ConnectionState state;
    public final StepStatus installStatus;
    public final AgentInfo agentInfo;
    /**
     * Matters only when agentInfo is null; in that case false makes the details report that there
     * is no agent.
     */
    public final boolean agentPending;
    public final boolean earlierInSession;
    /**
     * Picks which optional sections appear. ENABLE_SSH turns on the warning, the fix content and
     * the address hint. INSTALL turns on the install panel. PAIR turns on the pairing note and
     * forces the f90.a button.
     */
    public final PairStep pairStep;
    public final boolean pairingCheck;
    public final boolean sshEnabled;
    public final lk onFixClick;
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
     * Outside PAIR, true draws the button with f90.j instead of f90.a; both use alternateAction.
     */
    public final boolean showAlternate;
    public final ClickAction alternateAction;
    public final ConnectionState2 addressField;

    public SetupStepContent(
        HeadUnitStep fromStep,
        HeadUnitStep toStep,
        ConnectionState state,
        StepStatus installStatus,
        AgentInfo agentInfo,
        boolean agentPending,
        boolean earlierInSession,
        PairStep pairStep,
        boolean pairingCheck,
        boolean sshEnabled,
        lk onFixClick,
        boolean installInProgress,
        boolean installDisabled,
        ClickAction onInstallClick,
        String phone,
        RetryAction retryAction,
        boolean showAlternate,
        ClickAction alternateAction,
        ConnectionState2 addressField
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
    public final Object c(Object p1, Object p2, Object p3) {
        cj scope = (cj) p1;
        y20 composer = (y20) p2;
        // Change mask. Bit 0 goes to N together with whether bits 0x11 differ from 16, so a mask
        // of 16 passes 0 and false.
        int changed = (Integer) p3;
        ra arrangement = ng.d;
        scope.getClass();
        // When N returns false, only composer.Q runs, and the method still returns gn1.a.
        if (composer.N(changed & 1, (changed & 0x11) != 16)) {
            rl0 companion = rl0.a;
            ul0 modifier = HeadUnitUiKt.padding(companion, 12.0F);
            ta spacing = new ta(8.0F, new pa((byte) 0));
            vc alignment = l2.q;
            bj policy = zi.a(spacing, alignment, composer, 6);
            Integer hash = Long.hashCode(composer.T);
            jw0 locals = composer.l();
            ul0 materialized = bt1.E(composer, modifier);
            dl.c.getClass();
            // Y, then k or i0 chosen by S, then nx.Q with keys z, y and A, nx.M, and nx.Q with x
            // set up the outer column. The nested columns in the INSTALLED and PAIR branches
            // repeat this exact sequence with the same keys, and each is closed by p(true).
            composer.Y();
            if (composer.S) {
                composer.k();
            } else {
                composer.i0();
            }
            hj key0 = l2.z;
            nx.Q(key0, composer, policy);
            hj key2 = l2.y;
            nx.Q(key2, composer, locals);
            Integer num = hash;
            hj key = l2.A;
            nx.Q(key, composer, num);
            nx.M(composer);
            hj key1 = l2.x;
            nx.Q(key1, composer, materialized);
            HeadUnitStep from = fromStep;
            HeadUnitStep to = toStep;
            ConnectionState current = state;
            StepStatus status = installStatus;
            AgentInfo agent = agentInfo;
            boolean earlier = earlierInSession;
            String pairing = phone;
            // Equal from and to steps mark this step as the one running. Stopping wins, then the
            // progress message if the state's current step is this one. For example, not stopping,
            // currentStep == to and progressMessage null gives Working…, while any other current
            // step gives Getting ready….
            if (from == to) {
                composer.V(443731392);
                String message;
                if (current.stopping) {
                    message = "Stopping…";
                } else if (current.currentStep == to) {
                    message = current.progressMessage;
                    if (message == null) {
                        message = "Working…";
                    }
                } else {
                    message = "Getting ready…";
                }
                HeadUnitUiKt.statusText(message, null, composer, 0, 2);
                composer.p(false);
            } else if (status == StepStatus.INSTALLED) {
                composer.V(443858337);
                bj policy2 = zi.a(arrangement, alignment, composer, 0);
                Integer num2 = Long.hashCode(composer.T);
                jw0 locals2 = composer.l();
                ul0 modifier2 = bt1.E(composer, companion);
                composer.Y();
                if (composer.S) {
                    composer.k();
                } else {
                    composer.i0();
                }
                nx.Q(key0, composer, policy2);
                nx.Q(key2, composer, locals2);
                nx.Q(key, composer, num2);
                nx.M(composer);
                nx.Q(key1, composer, modifier2);
                long color = xk1.l;
                av typography = vm1.a;
                oj1.b("✓ The agent is installed and running.", null, color, 0L, null, null, 0L, null, 0L, 0, false, 0,
                        0, ((um1) composer.j(typography)).k, composer, 0, 0, 131066);
                // A non-null phone value adds the extra line under the installed message.
                if (pairing != null) {
                    composer.V(1702442319);
                    oj1.b("No phone is paired yet.", null, xk1.k, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                            ((um1) composer.j(typography)).k, composer, 6, 0, 131066);
                    composer.p(false);
                } else {
                    composer.V(1702594157);
                    composer.p(false);
                }
                composer.p(true);
                composer.p(false);
            } else {
                composer.V(444405301);
                String stepMessage = (String) current.stepMessages.get(to);
                // noAgent is true only when there is no agent info and none is pending.
                boolean noAgent = agent == null && !agentPending;
                String reason;
                if (earlier) {
                    to.getClass();
                    // Only ordinals 0 and 1 carry a carry-on reason, and 2 and 3 get null. Any
                    // other ordinal calls wd1.b and returns null at once, skipping every later
                    // section and the closing calls.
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
                            wd1.b();
                            return null;
                    }
                } else {
                    reason = null;
                }
                HeadUnitUiKt.stepDetails(to, status, stepMessage, noAgent, reason, composer, 0);
                composer.p(false);
            }
            // Warns only when the ENABLE_SSH step is shown but not running, is DONE and
            // pairingCheck is set. The text names headUnitAddress when the state has one.
            if (pairStep == PairStep.ENABLE_SSH && from != to && status == StepStatus.DONE && pairingCheck) {
                composer.V(444994642);
                String hostOr = current.headUnitAddress;
                String warning;
                if (hostOr != null) {
                    warning = "SSH is on. The car says the head unit is at " + hostOr + ", but SSH didn't answer there. Press Find head unit to look again, or enter its address under SSH login on the next step.";
                } else {
                    warning = "SSH is on, but the head unit's address wasn't found. See the log, then press Find head unit, or enter its address under SSH login on the next step.";
                }
                oj1.b(warning, null, xk1.k, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        ((um1) composer.j(vm1.a)).k, composer, 0, 0, 131066);
                composer.p(false);
            } else {
                composer.V(445291591);
                composer.p(false);
            }
            // onFixClick is composed in place, with the composer and 6, when SSH was enabled
            // earlier this session and sshEnabled is set.
            if (pairStep == PairStep.ENABLE_SSH && from != to && (earlier && sshEnabled)) {
                composer.V(-1925295479);
                Integer i2 = 6;
                onFixClick.f(composer, i2);
            } else {
                composer.V(445395751);
            }
            // This single p closes whichever of the two V calls above ran.
            composer.p(false);
            if (pairStep == PairStep.INSTALL) {
                composer.V(445449474);
                // With agent info, the panel gets the combined enable flag. Without it, a notice
                // appears only when the state reports an installed agent version.
                if (agent != null) {
                    composer.V(445484504);
                    boolean installEnabled = !installInProgress && !installDisabled;
                    HeadUnitUiKt.installPanel(agent, installEnabled, onInstallClick, composer, 8);
                    composer.p(false);
                } else {
                    composer.V(445645239);
                    String version = current.agentVersion;
                    if (version == null) {
                        composer.V(445645238);
                    } else {
                        composer.V(445645239);
                        HeadUnitUiKt.noticeText("nbtagent " + version + " is already installed", composer, 0);
                    }
                    composer.p(false);
                    composer.p(false);
                }
                composer.p(false);
            } else {
                composer.V(445731047);
                composer.p(false);
            }
            // PAIR with a pending hint draws a nested column holding the fixed message and then
            // the hint text.
            if (pairStep == PairStep.PAIR && pairing != null) {
                composer.V(445800053);
                bj policy3 = zi.a(arrangement, alignment, composer, 0);
                Integer num3 = Long.hashCode(composer.T);
                jw0 locals3 = composer.l();
                ul0 modifier4 = bt1.E(composer, companion);
                composer.Y();
                if (composer.S) {
                    composer.k();
                } else {
                    composer.i0();
                }
                nx.Q(key0, composer, policy3);
                nx.Q(key2, composer, locals3);
                nx.Q(key, composer, num3);
                nx.M(composer);
                nx.Q(key1, composer, modifier4);
                oj1.b("The agent is installed, but no phone is paired yet.", null, xk1.k, 0L, null, null, 0L, null, 0L,
                        0, false, 0, 0, ((um1) composer.j(vm1.a)).k, composer, 6, 0, 131066);
                HeadUnitUiKt.hintText(pairing, null, composer, 0, 2);
                composer.p(true);
                composer.p(false);
            } else {
                composer.V(446032615);
                composer.p(false);
            }
            // One modifier is shared by all three button variants.
            ul0 modifier3 = sa1.c(sa1.a, 52.0F, Float.NaN);
            // Exactly one button is drawn. While this step is running it is the retry button,
            // disabled once stopping, coloured from the w and x values of qi.a and labelled by a
            // StatusLabel built from the state. Otherwise alternateAction is used, through f90.j
            // when showAlternate holds outside PAIR and through f90.a otherwise, with
            // StepButtonLabel byte 0 or 1 respectively.
            if (from == to) {
                composer.V(446261333);
                boolean enabled = !current.stopping;
                gu0 defaults = ye.a;
                av colors = qi.a;
                long w = ((oi) composer.j(colors)).w;
                long x1 = ((oi) composer.j(colors)).x;
                long unspecified = ji.g;
                xe buttonColors = ye.a((oi) composer.j(colors)).a(w, x1, unspecified, unspecified);
                lk content = op.E(-308074557, new StatusLabel(current, (byte) 3), composer);
                f90.a(retryAction, modifier3, enabled, null, buttonColors, null, null, null, content, composer,
                        805306416, 488);
                composer.p(false);
            } else if (showAlternate && pairStep != PairStep.PAIR) {
                composer.V(446882821);
                boolean enabled = !installInProgress && !installDisabled;
                lk label = op.E(1816520366, new StepButtonLabel(pairStep, earlier, pairing, (byte) 0), composer);
                f90.j(alternateAction, modifier3, enabled, null, null, null, null, label,
                        composer, 805306416, 504);
                composer.p(false);
            } else {
                composer.V(447103541);
                boolean enabled = !installInProgress && !installDisabled;
                lk label = op.E(1501807308, new StepButtonLabel(pairStep, earlier, pairing, (byte) 1), composer);
                f90.a(alternateAction, modifier3, enabled, null, null, null, null, null, label, composer,
                        805306416, 504);
                composer.p(false);
            }
            // Reads the live text of addressField, trims it, and shows whether the car will be
            // found automatically or the entered address used.
            if (pairStep == PairStep.ENABLE_SSH) {
                composer.V(447348906);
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
                composer.p(false);
            } else {
                composer.V(447622791);
                composer.p(false);
            }
            // Closes the outer column opened before the sections.
            composer.p(true);
        } else {
            composer.Q();
        }
        return gn1.a;
    }
}
