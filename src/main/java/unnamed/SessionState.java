/*
 * One immutable snapshot of the setup session. copy builds the next one: a set bit i of mask keeps
 * field i + 1 of state, a clear bit takes the given value. Equality covers every field, so the
 * state cell skips a snapshot equal to the one it holds.
 */
package unnamed;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

public final class SessionState {
    /** The step running, or null. */
    public final Step activeStep;
    /** The user asked the running step to stop. */
    public final boolean stopping;
    public final Map<Step, Status> stepStatuses;
    /** Steps done this session. */
    public final Set<Step> completedSteps;
    public final String headUnit;
    /** Where the car says the head unit is. */
    public final String headUnitAddress;
    public final String pairingCode;
    /** When the pairing code came, by the session clock. */
    public final Long pairingCodeTime;
    /** The pairing code was handed on; a new code or step clears it. */
    public final boolean pairingCodeSent;
    public final boolean paired;
    /** The latest STEP line. */
    public final String progressMessage;
    public final String agentVersion;
    public final AgentDiffersEvent agentDiffers;
    public final Map<Step, String> stepErrors;
    /** Why the phone didn't pair after the agent was installed. */
    public final String pairingFailure;
    /** The step that last finished well. */
    public final Step lastSucceededStep;

    public SessionState(Step activeStep, boolean stopping, Map<Step, Status> stepStatuses, Set<Step> completedSteps, String headUnit,
            String headUnitAddress, String pairingCode, Long pairingCodeTime, boolean pairingCodeSent, boolean paired, String progressMessage,
            String agentVersion, AgentDiffersEvent agentDiffers, Map<Step, String> stepErrors, String pairingFailure, Step lastSucceededStep) {
        this.activeStep = activeStep;
        this.stopping = stopping;
        this.stepStatuses = stepStatuses;
        this.completedSteps = completedSteps;
        this.headUnit = headUnit;
        this.headUnitAddress = headUnitAddress;
        this.pairingCode = pairingCode;
        this.pairingCodeTime = pairingCodeTime;
        this.pairingCodeSent = pairingCodeSent;
        this.paired = paired;
        this.progressMessage = progressMessage;
        this.agentVersion = agentVersion;
        this.agentDiffers = agentDiffers;
        this.stepErrors = stepErrors;
        this.pairingFailure = pairingFailure;
        this.lastSucceededStep = lastSucceededStep;
    }

    public static SessionState copy(SessionState state, Step activeStep, boolean stopping, Map stepStatuses, Set completedSteps, String headUnit,
            String headUnitAddress, String pairingCode, Long pairingCodeTime, boolean pairingCodeSent, boolean paired, String progressMessage,
            String agentVersion, AgentDiffersEvent agentDiffers, Map stepErrors, String pairingFailure, Step lastSucceededStep, int mask) {
        return new SessionState(
                (mask & 1) != 0 ? state.activeStep : activeStep,
                (mask & 1 << 1) != 0 ? state.stopping : stopping,
                (mask & 1 << 2) != 0 ? state.stepStatuses : stepStatuses,
                (mask & 1 << 3) != 0 ? state.completedSteps : completedSteps,
                (mask & 1 << 4) != 0 ? state.headUnit : headUnit,
                (mask & 1 << 5) != 0 ? state.headUnitAddress : headUnitAddress,
                (mask & 1 << 6) != 0 ? state.pairingCode : pairingCode,
                (mask & 1 << 7) != 0 ? state.pairingCodeTime : pairingCodeTime,
                (mask & 1 << 8) != 0 ? state.pairingCodeSent : pairingCodeSent,
                (mask & 1 << 9) != 0 ? state.paired : paired,
                (mask & 1 << 10) != 0 ? state.progressMessage : progressMessage,
                (mask & 1 << 11) != 0 ? state.agentVersion : agentVersion,
                (mask & 1 << 12) != 0 ? state.agentDiffers : agentDiffers,
                (mask & 1 << 13) != 0 ? state.stepErrors : stepErrors,
                (mask & 1 << 14) != 0 ? state.pairingFailure : pairingFailure,
                (mask & 1 << 15) != 0 ? state.lastSucceededStep : lastSucceededStep);
    }

    private Object[] fields() {
        return new Object[] {activeStep, stopping, stepStatuses, completedSteps, headUnit, headUnitAddress, pairingCode, pairingCodeTime,
                pairingCodeSent, paired, progressMessage, agentVersion, agentDiffers, stepErrors, pairingFailure, lastSucceededStep};
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof SessionState && Arrays.equals(fields(), ((SessionState) other).fields());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(fields());
    }

    @Override
    public String toString() {
        return "SessionState" + Arrays.toString(fields());
    }
}
