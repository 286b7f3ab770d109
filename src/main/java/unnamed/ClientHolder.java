/*
 * Runs steps on a Client one at a time and publishes progress as an immutable SessionState in a
 * StateFlowImpl, exposed read-only as stateFlow. startTask checks and updates that state under lock
 * and marks the step RUNNING. It then invokes the caller's callback with a StepRunner outside the
 * lock, rolling the state back and recording an error if that throws ClientException. A car
 * network offered while a step is active is held in pendingNetwork and applied at the start of the
 * next task. Every state change is a compare-and-set loop that rebuilds the new value from the
 * latest state.
 */
package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import kotlin.enums.EnumEntries;
import kotlin.jvm.functions.Function1;
import uk.veltalix.pretzel.CarNetwork;
import uk.veltalix.pretzel.Client;
import uk.veltalix.pretzel.ClientException;
import uk.veltalix.pretzel.LineKind;
import uk.veltalix.pretzel.Login;

public final class ClientHolder {
    public final Client client;
    public final Callback0 clock;
    public final Logger messageSink;
    /**
     * Single source of the session state; all writes go through compareAndSet retry loops.
     */
    public final StateFlowImpl stateHolder;
    public final ReadOnlyState stateFlow;
    /**
     * Guards the active-step check and the network deferral in onNetworkReady and startTask.
     */
    public final Object lock = new Object();
    /**
     * True while pendingNetwork waits to be applied by the next startTask.
     */
    public boolean deferred;
    /**
     * Network last accepted by the client; setCarNetwork skips the client call when asked for an
     * equal one.
     */
    public CarNetwork currentNetwork;
    public CarNetwork pendingNetwork;

    public ClientHolder(Client client) {
        Logger messageSink = new Logger((byte) 10);
        FactoryLambda clock = new FactoryLambda((byte) 18);
        this.client = client;
        this.messageSink = messageSink;
        this.clock = clock;
        EnumEntries steps = Step.entries;
        // The initial status map lists every Step as IDLE in entry order, with a capacity of at
        // least 16.
        int capacity = Maps.mapCapacity(Sentinels.collectionSizeOrDefault(steps));
        LinkedHashMap statuses = new LinkedHashMap(capacity < 16 ? 16 : capacity);
        for (Object step : steps) {
            statuses.put(step, Status.IDLE);
        }
        SessionState initial = new SessionState(
                null,
                false,
                statuses,
                NoEntriesSet.INSTANCE,
                null,
                null,
                null,
                null,
                false,
                false,
                null,
                null,
                null,
                NoEntriesMap.INSTANCE,
                null,
                null
        );
        this.stateHolder = Sentinels.stateCell(initial);
        this.stateFlow = KotlinSupport.asReadOnly(this.stateHolder);
        // Logged once per holder, at construction.
        this.messageSink.log(LineKind.WARNING, "This is free software! Selling it, or bundling it with anything sold, is not permitted. If you paid for it, you were scammed.");
    }

    /**
     * Bit 2 of mask drops the login, so a mask of 2 passes null. dequeue is always false here.
     */
    public static boolean startTaskStatic(ClientHolder holder, Step step, Login login, Function1 callback, int mask) {
        if ((mask & 2) != 0) {
            login = null;
        }
        return holder.startTask(step, login, false, callback);
    }

    /**
     * Returns null when the network is applied or is already current, and the error text when the
     * client throws. Deferred state is cleared first, so a pending network is dropped even when
     * applying it fails.
     */
    public final String setCarNetwork(CarNetwork network) {
        this.deferred = false;
        this.pendingNetwork = null;
        if (!NullSafeEquals.areEqual(network, this.currentNetwork)) {
            try {
                // keeps the catch valid where the call declares no ClientException
                if (false) {
                    throw (ClientException) null;
                }
                this.client.setCarNetwork(network);
            } catch (ClientException ex) {
                String message = ErrorMessages.describe(ex, null);
                this.messageSink.log(LineKind.ERROR, message);
                return message;
            }
            // Reached only after the client accepted the network, so currentNetwork never records
            // a rejected one.
            this.currentNetwork = network;
            StateFlowImpl flow = this.stateHolder;
            // Retries until no concurrent writer has changed the state between reading it and
            // swapping in the copy.
            while (true) {
                Object oldValue = flow.getValue();
                SessionState state = (SessionState) oldValue;
                if (flow.compareAndSet(oldValue,
                        SessionState.copy(state,
                                null,
                                false,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                false,
                                false,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                65487))) {
                    break;
                }
            }
        }
        return null;
    }

    /**
     * Logs the message and stores it against the step, replacing any earlier message for that
     * step.
     */
    public final void recordError(Step step, String message) {
        // getClass throws NullPointerException for a null step before anything is logged.
        step.getClass();
        this.messageSink.log(LineKind.ERROR, message);
        StateFlowImpl flow = this.stateHolder;
        while (true) {
            Object oldValue = flow.getValue();
            SessionState state = (SessionState) oldValue;
            Map existingErrors = state.stepErrors;
            Map updatedErrors;
            // An empty map becomes a singleton map; otherwise the entries are copied, so the map
            // already published is not changed in place.
            if (existingErrors.isEmpty()) {
                updatedErrors = Collections.singletonMap(step, message);
            } else {
                Map copy = new LinkedHashMap(existingErrors);
                copy.put(step, message);
                updatedErrors = copy;
            }
            if (flow.compareAndSet(oldValue,
                    SessionState.copy(state,
                            null,
                            false,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            false,
                            false,
                            null,
                            null,
                            null,
                            updatedErrors,
                            null,
                            null,
                            57343))) {
                return;
            }
        }
    }

    public final void logMessage(LineKind kind, String text) {
        kind.getClass();
        this.messageSink.log(kind, text);
    }

    /**
     * Applies the network at once when no step is active. Otherwise it parks the network until
     * startTask, so this call does not switch networks under a running step.
     */
    public final void onNetworkReady(CarNetwork network) {
        synchronized (this.lock) {
            Object value = this.stateHolder.getValue();
            if (((SessionState) value).activeStep == null) {
                setCarNetwork(network);
            } else {
                this.pendingNetwork = network;
                this.deferred = true;
            }
        }
    }

    /**
     * Returns true once the callback has been invoked without ClientException. It returns false,
     * with an error recorded for the step, when another step is active, when a deferred network
     * fails to apply, or when the callback throws ClientException.
     */
    public final boolean startTask(Step step, Login login, boolean dequeue, Function1 callback) {
        Object before;
        synchronized (this.lock) {
            // A busy holder leaves the state untouched apart from the new error entry.
            if (((SessionState) this.stateHolder.getValue()).activeStep != null) {
                recordError(step, ErrorMessages.describe(new ClientException.Busy(), step));
                return false;
            }
            if (this.deferred) {
                // setCarNetwork has already logged the failure; here its message is also stored as
                // this step's error.
                String error = setCarNetwork(this.pendingNetwork);
                if (error != null) {
                    StateFlowImpl flow = this.stateHolder;
                    while (true) {
                        Object oldValue = flow.getValue();
                        SessionState state = (SessionState) oldValue;
                        Map existingErrors = state.stepErrors;
                        Map updatedErrors;
                        if (existingErrors.isEmpty()) {
                            updatedErrors = Collections.singletonMap(step, error);
                        } else {
                            Map copy = new LinkedHashMap(existingErrors);
                            copy.put(step, error);
                            updatedErrors = copy;
                        }
                        if (flow.compareAndSet(oldValue,
                                SessionState.copy(state, null, false, null, null, null, null, null, null, false, false, null, null, null,
                                        updatedErrors, null, null, 57343))) {
                            break;
                        }
                    }
                    return false;
                }
            }
            // Snapshot used for rollback, taken after any deferred network change and before the
            // step is marked running.
            before = this.stateHolder.getValue();
            StateFlowImpl flow = this.stateHolder;
            while (true) {
                Object oldValue = flow.getValue();
                SessionState state = (SessionState) oldValue;
                Map statuses = state.stepStatuses;
                Map updatedStatuses;
                if (statuses.isEmpty()) {
                    updatedStatuses = Collections.singletonMap(step, Status.RUNNING);
                } else {
                    Map copy = new LinkedHashMap(statuses);
                    copy.put(step, Status.RUNNING);
                    updatedStatuses = copy;
                }
                Set pending = state.completedSteps;
                if (dequeue) {
                    // the step runs again, so it leaves the completed steps
                    LinkedHashSet remaining = new LinkedHashSet(Maps.mapCapacity(pending.size()));
                    boolean removed = false;
                    for (Object item : pending) {
                        if (!removed && NullSafeEquals.areEqual(item, step)) {
                            removed = true;
                        } else {
                            remaining.add(item);
                        }
                    }
                    pending = remaining;
                }
                // Cached head unit info is cleared for ENABLE_SSH and FIND_HEAD_UNIT, install
                // status for INSTALL, and pairing info for INSTALL and PAIR.
                String headUnitInfo = step != Step.ENABLE_SSH && step != Step.FIND_HEAD_UNIT ? state.headUnitAddress : null;
                String installStatus = step == Step.INSTALL ? null : state.agentVersion;
                // This step's old error is dropped, and the rest is normalised to the shared empty
                // map or a singleton map. For example, errors for INSTALL and PAIR before starting
                // PAIR leave a singleton holding INSTALL.
                LinkedHashMap remainingErrors = new LinkedHashMap(state.stepErrors);
                Map errors = remainingErrors;
                errors.remove(step);
                int size = errors.size();
                if (size != 0) {
                    if (size == 1) {
                        Map.Entry entry = (Map.Entry) remainingErrors.entrySet().iterator().next();
                        errors = Collections.singletonMap(entry.getKey(), entry.getValue());
                    }
                } else {
                    errors = NoEntriesMap.INSTANCE;
                }
                String pairingInfo = null;
                if (step != Step.INSTALL && step != Step.PAIR) {
                    pairingInfo = state.pairingFailure;
                }
                if (flow.compareAndSet(oldValue,
                        SessionState.copy(state, step, false, updatedStatuses, pending, null, headUnitInfo, null, null, false, false, null,
                                installStatus, null, errors, pairingInfo, null, 528))) {
                    break;
                }
            }
        }
        // The callback runs outside the lock. Concurrent startTask calls made meanwhile see the
        // active step and are refused as busy.
        try {
            // keeps the catch valid where the call declares no ClientException
            if (false) {
                throw (ClientException) null;
            }
            callback.invoke(new StepRunner(this, step, login, dequeue));
            return true;
        } catch (ClientException e) {
            StateFlowImpl flow = this.stateHolder;
            while (true) {
                Object oldValue = flow.getValue();
                SessionState state = (SessionState) oldValue;
                Map statuses = state.stepStatuses;
                SessionState previous = (SessionState) before;
                // Puts back the step's status from the snapshot and restores the queued steps and
                // cached info fields from it; all other fields come from the latest state.
                Object previousStatus = Maps.valueOf(step, previous.stepStatuses);
                Map restoredStatuses;
                if (statuses.isEmpty()) {
                    restoredStatuses = Collections.singletonMap(step, previousStatus);
                } else {
                    Map copy = new LinkedHashMap(statuses);
                    copy.put(step, previousStatus);
                    restoredStatuses = copy;
                }
                if (flow.compareAndSet(oldValue,
                        SessionState.copy(state, null, false, restoredStatuses, previous.completedSteps, null, previous.headUnitAddress, null, null,
                                false, false, null, previous.agentVersion, previous.agentDiffers, null, previous.pairingFailure, previous.lastSucceededStep,
                                10194))) {
                    break;
                }
            }
            // Recorded only after the rollback has been published.
            recordError(step, ErrorMessages.describe(e, step));
            return false;
        }
    }
}
