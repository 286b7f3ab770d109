/*
 * Receives setup callbacks for one Step and folds each report into the session's SessionState.
 * Each state change runs a loop: read stateHolder's value, build a copy with SessionState.copy,
 * and compareAndSet, retrying if another writer got in first. Every callback returns at once after
 * done has set finished. done logs a summary on success, then under session.lock updates step
 * statuses, completed steps, pairing, per-step errors and the last succeeded step. Finally it applies a
 * deferred car network if one is pending.
 */
package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import uk.veltalix.pretzel.LineKind;
import uk.veltalix.pretzel.Listener;
import uk.veltalix.pretzel.Login;

/**
 * A {@link Listener} that pushes setup progress into the session's state flow
 * ({@link ClientHolder#stateHolder}).
 */
public final class SetupListener implements Listener {
    public final ClientHolder session;
    public final Step step;
    public final Login login;
    /**
     * When true, agentInstalled reports are dropped.
     */
    public final boolean skipAgentCheck;
    /**
     * Holds the text of the latest ERROR line, which done uses as the failure message. Being
     * volatile, a write in one thread is visible to done in another.
     */
    public volatile String lastError;
    /**
     * Set by pairingCode. In done, it turns a failed INSTALL run into a pair failure instead of a
     * plain error.
     */
    public volatile boolean pairingRequested;
    /**
     * Set once by done; every callback checks it first.
     */
    public volatile boolean finished;

    public SetupListener(ClientHolder session, Step step, Login login, boolean skipAgentCheck) {
        this.session = session;
        this.step = step;
        this.login = login;
        this.skipAgentCheck = skipAgentCheck;
    }

    @Override
    public void headUnit(String model) {
        Objects.requireNonNull(model);
        if (finished) return;

        StateFlowImpl stateFlow = session.stateHolder;
        // compareAndSet fails if the state changed since prev was read. The copy is then rebuilt
        // from the fresh value, so concurrent updates are not lost.
        while (true) {
            SessionState prev = (SessionState) stateFlow.getValue();
            SessionState next = SessionState.copy(prev, null, false, null, null, model, null, null, null, false, false, null, null, null, null, null, null, 0xFFEF);

            if (stateFlow.compareAndSet(prev, next)) return;
        }
    }

    @Override
    public void headUnitReported(String model) {
        Objects.requireNonNull(model);
        if (finished) return;

        StateFlowImpl stateFlow = session.stateHolder;
        while (true) {
            SessionState prev = (SessionState) stateFlow.getValue();
            SessionState next = SessionState.copy(prev, null, false, null, null, null, model, null, null, false, false, null, null, null, null, null, null, 0xFFDF);

            if (stateFlow.compareAndSet(prev, next)) return;
        }
    }

    @Override
    public void agentInstalled(String agentVersion) {
        Objects.requireNonNull(agentVersion);
        if (finished) return;
        if (skipAgentCheck) return;

        StateFlowImpl stateFlow = session.stateHolder;
        while (true) {
            SessionState prev = (SessionState) stateFlow.getValue();
            SessionState next = SessionState.copy(prev, null, false, null, null, null, null, null, null, false, false, null, agentVersion, null, null, null, null, 0xF7FF);

            if (stateFlow.compareAndSet(prev, next)) return;
        }
    }

    @Override
    public void agentDiffers(String deviceVersion, String bundledVersion) {
        Objects.requireNonNull(bundledVersion);
        if (finished) return;
        // The AgentDiffersEvent carries login, so without one the report is ignored.
        if (login == null) return;

        StateFlowImpl stateFlow = session.stateHolder;
        while (true) {
            SessionState prev = (SessionState) stateFlow.getValue();
            SessionState next = SessionState.copy(prev, null, false, null, null, null, null, null, null, false, false, null, null, new AgentDiffersEvent(deviceVersion, bundledVersion, login), null, null, null, 0xEFFF);

            if (stateFlow.compareAndSet(prev, next)) return;
        }
    }

    @Override
    public void pairingCode(String code) {
        Objects.requireNonNull(code);
        if (finished) return;

        pairingRequested = true;
        // The clock's now() value is read as a Number and stored with the pairing code.
        long requestedAt = ((Number) session.clock.now()).longValue();
        StateFlowImpl stateFlow = session.stateHolder;
        while (true) {
            SessionState prev = (SessionState) stateFlow.getValue();
            SessionState next = SessionState.copy(prev, null, false, null, null, null, null, code, requestedAt, false, false, null, null, null, null, null, null, 0xFE3F);

            if (stateFlow.compareAndSet(prev, next)) return;
        }
    }

    @Override
    public void line(LineKind kind, String text) {
        Objects.requireNonNull(kind);
        Objects.requireNonNull(text);
        if (finished) return;

        // Every line is logged. STEP lines also become state text, and ERROR lines are remembered
        // for done.
        session.messageSink.log(kind, text);
        if (kind == LineKind.STEP) {
            StateFlowImpl stateFlow = session.stateHolder;
            while (true) {
                SessionState prev = (SessionState) stateFlow.getValue();
                SessionState next = SessionState.copy(prev, null, false, null, null, null, null, null, null, false, false, text, null, null, null, null, null, 0xFBFF);

                if (stateFlow.compareAndSet(prev, next)) {
                    break;
                }
            }
        }

        if (kind == LineKind.ERROR) lastError = text;
    }

    @Override
    public void done(boolean ok) {
        if (finished) return;
        // Marked first, so a second done call and any later callback return immediately.
        finished = true;

        String pairFailure = null;
        // For example, a failed INSTALL after a pairing code with lastError "timeout" gives
        // pairFailure "timeout" and runError null. Without lastError it gives the fixed message. A
        // failed run of any other step with lastError "boom" gives runError "boom".
        if (!ok && step == Step.INSTALL && pairingRequested) pairFailure = lastError != null ? lastError : "The phone didn't pair.";
        String runError = ok || pairFailure != null ? null : lastError;

        if (ok) {
            LineKind kind = LineKind.INFO;

            String summary;
            // Ordinals 0 to 3 each have a summary. Any other ordinal hits Errors.unreachable and
            // returns before the state update.
            int ordinal = this.step.ordinal();
            if (ordinal == 0) summary = "Done — SSH is enabled.";
            else if (ordinal == 1) summary = "Done — the agent is installed, running and paired.";
            else if (ordinal == 2) summary = "Done — the phone is paired.";
            else if (ordinal == 3) summary = "Done — the head unit was found.";
            else {
                Errors.unreachable();
                return;
            }

            Logger log = session.messageSink;
            log.log(kind, summary);
        }

        // The lock serialises this update and the deferred-network call with other code holding
        // session.lock. The compare-and-set loop still guards against writers that skip the lock.
        synchronized (session.lock) {
            ClientHolder session = this.session;

            StateFlowImpl stateFlow = session.stateHolder;
            while (true) {
                SessionState prev = (SessionState) stateFlow.getValue();
                // A pair failure counts as success only if the step wasn't being stopped. This
                // decides whether lastSucceededStep moves to this step.
                boolean succeeded = ok || pairFailure != null && !prev.stopping;

                Map<Step, Status> statuses = prev.stepStatuses;
                Step step = this.step;

                Status status;
                if (ok) status = Status.DONE;
                else if (pairFailure != null) status = Status.INSTALLED;
                else status = Status.FAILED;

                // New maps and sets are built instead of mutating prev's, because prev is the
                // published state and may be reread after a failed compareAndSet.
                if (statuses.isEmpty()) statuses = Collections.singletonMap(step, status);
                else {
                    statuses = new LinkedHashMap(statuses);
                    statuses.put(step, status);
                }

                Set<Step> completedSteps = prev.completedSteps;
                if (ok || pairFailure != null) {
                    Step step1 = this.step;
                    // Insertion order is kept, and re-adding a step already present leaves its
                    // position unchanged.
                    LinkedHashSet set = new LinkedHashSet(Maps.mapCapacity(completedSteps.size() + 1));

                    set.addAll(completedSteps);
                    set.add(step1);

                    completedSteps = set;
                }

                boolean paired;
                // Pairing is sticky. It only becomes true when an INSTALL or PAIR run succeeds.
                if (!prev.paired) {
                    if (ok) {
                        Step step1 = this.step;
                        paired = step1 == Step.INSTALL || step1 == Step.PAIR;
                    } else {
                        paired = false;
                    }
                } else {
                    paired = true;
                }

                Map<Step, String> stepErrors = prev.stepErrors;
                // A run error is recorded under this step. Otherwise this step's entry is removed,
                // and a map left with 0 or 1 entries is replaced by NoEntriesMap or a singleton, while
                // 2 or more stay in the LinkedHashMap.
                if (runError != null) {
                    step = this.step;
                    if (stepErrors.isEmpty()) stepErrors = Collections.singletonMap(step, runError);
                    else {
                        stepErrors = new LinkedHashMap(stepErrors);
                        ((LinkedHashMap) stepErrors).put(step, runError);
                    }
                } else {
                    step = this.step;
                    stepErrors = new LinkedHashMap(stepErrors);
                    ((LinkedHashMap) stepErrors).remove(step);

                    switch (stepErrors.size()) {
                        case 0: {
                            stepErrors = NoEntriesMap.INSTANCE;
                            break;
                        }
                        case 1: {
                            Map.Entry it = (Map.Entry) stepErrors.entrySet().iterator().next();
                            stepErrors = (Map) Collections.singletonMap(it.getKey(), it.getValue());
                            break;
                        }
                    }
                }
                Map result = stepErrors;

                // The session-wide pairingFailure changes only on a pair failure; run errors go to
                // stepErrors instead.
                CharSequence error = prev.pairingFailure;
                if (pairFailure != null)
                    error = pairFailure;

                Step currentStep = succeeded ? this.step : prev.lastSucceededStep;

                SessionState next = SessionState.copy(prev, null, false, statuses, completedSteps, null, null, null, null, false, paired, null, null, null, result, (String) error, currentStep, 0x1830);

                if (stateFlow.compareAndSet(prev, next)) break;
            }

            // Runs after the new state is published, still under the lock, and applies the pending
            // network that was held back while deferred.
            if (session.deferred) session.setCarNetwork(session.pendingNetwork);
        }
    }
}
