/*
 * Drives a ClientHolder over a real Client through whole steps and checks the resulting
 * SessionState, the log and the refusals. Each test starts a step with startTask, passing a
 * Function1 that calls StepRunner.run, then polls stateFlow until no step is active. The states
 * passed on the way are kept in seen, so short-lived values such as the progress message and the
 * pairing code can be asserted after the step ends. The seen list is instance state shared by
 * awaitIdle, runStep and seenValues, so it has to be cleared before each step whose states are
 * inspected. One test changes the process environment through JNA before it builds its Client.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

import com.sun.jna.Library;
import com.sun.jna.Native;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import uk.veltalix.pretzel.CarNetwork;
import uk.veltalix.pretzel.Client;
import uk.veltalix.pretzel.LineKind;
import uk.veltalix.pretzel.Login;

public class ClientHolderTest {
    private static final CarNetwork NETWORK = new CarNetwork(null, "rndis0", "192.168.42.129", (byte) 24, null);
    /**
     * Its address is the head unit found on NETWORK, and the install, busy and refusal tests use
     * it as the login that works.
     */
    private static final Login LOGIN = new Login("192.168.42.1", "root", "secret");

    /** The states seen while the running step went on, up to the first idle one. */
    private final List<SessionState> seen = new ArrayList<>();

    /**
     * Adapts StepRunner.run(force) to the raw Kotlin Function1 that startTask takes. The cast is
     * needed because the argument arrives untyped, and Unit.INSTANCE is returned because a Kotlin
     * function type must yield a value.
     */
    private static Function1 run(boolean force) {
        return runner -> {
            ((StepRunner) runner).run(force);
            return Unit.INSTANCE;
        };
    }

    /**
     * Polls stateFlow every 2 ms for up to 10 s and returns the first state with no active step. A
     * state is appended to seen only when it differs from the last one recorded, so a run of equal
     * states counts once.
     */
    private SessionState awaitIdle(ClientHolder holder) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            SessionState state = (SessionState) holder.stateFlow.getValue();
            if (seen.isEmpty() || !seen.get(seen.size() - 1).equals(state)) {
                seen.add(state);
            }
            if (state.activeStep == null) {
                return state;
            }
            Thread.sleep(2);
        }
        // fail throws, so the return below only satisfies the compiler.
        fail("the step didn't end");
        return null;
    }

    /**
     * Clears seen first so that seenValues and the pairing-code search look at this step's states
     * only; startTask must accept the step, or the test fails before any waiting.
     */
    private SessionState runStep(ClientHolder holder, Step step, Login login) throws InterruptedException {
        seen.clear();
        assertTrue(holder.startTask(step, login, false, run(false)));
        return awaitIdle(holder);
    }

    /**
     * Renders each log line as its kind followed by its text, for example "INFO Done — SSH is
     * enabled.", so the tests can match whole lines.
     */
    private static List<String> log(ClientHolder holder) {
        List<String> texts = new ArrayList<>();
        for (Object line : (List<?>) holder.messageSink.lines.getValue()) {
            texts.add(((LogLine) line).kind + " " + ((LogLine) line).text);
        }
        return texts;
    }

    /**
     * Distinct values of one field across seen, in first-seen order.
     */
    private Set<Object> seenValues(java.util.function.Function<SessionState, Object> field) {
        Set<Object> values = new LinkedHashSet<>();
        for (SessionState state : seen) {
            values.add(field.apply(state));
        }
        return values;
    }

    @Test
    public void stepsRunOnTheClientAndTheirReportsLandInTheStateAndTheLog() throws InterruptedException {
        ClientHolder holder = new ClientHolder(new Client());
        // The network has to be in place before FIND_HEAD_UNIT, because without it the step is
        // refused, as the last test shows.
        holder.onNetworkReady(NETWORK);

        SessionState state = runStep(holder, Step.FIND_HEAD_UNIT, null);
        assertEquals(Status.DONE, state.stepStatuses.get(Step.FIND_HEAD_UNIT));
        assertEquals("NBT EVO", state.headUnit);
        assertEquals("192.168.42.1", state.headUnitAddress);
        // The progress message exists only while the step runs: it is found among the seen states
        // but is null once the holder is idle.
        assertTrue(seenValues(s -> s.progressMessage).contains("Looking for the head unit on rndis0…"));
        assertNull(state.progressMessage);

        state = runStep(holder, Step.ENABLE_SSH, null);
        assertEquals(Status.DONE, state.stepStatuses.get(Step.ENABLE_SSH));
        assertFalse(state.paired);

        // Taken before the step so the pairing code's timestamp can be bounded on both sides.
        long before = System.currentTimeMillis();
        state = runStep(holder, Step.INSTALL, LOGIN);
        assertEquals(Status.DONE, state.stepStatuses.get(Step.INSTALL));
        assertEquals("1.4.0", state.agentVersion);
        assertTrue(state.paired);
        // The code shows up only in a passing state; orElseThrow fails the test if no seen state
        // carried one.
        SessionState withCode = seen.stream().filter(s -> s.pairingCode != null).findFirst().orElseThrow();
        assertTrue(withCode.pairingCode.matches("\\d{6}"));
        assertTrue(withCode.pairingCodeTime >= before && withCode.pairingCodeTime <= System.currentTimeMillis());

        state = runStep(holder, Step.PAIR, null);
        assertEquals(Status.DONE, state.stepStatuses.get(Step.PAIR));
        assertEquals(Step.PAIR, state.lastSucceededStep);
        // Set equality ignores order, so this checks only that exactly these four steps are
        // complete.
        assertEquals(new LinkedHashSet<>(List.of(Step.FIND_HEAD_UNIT, Step.ENABLE_SSH, Step.INSTALL, Step.PAIR)), state.completedSteps);
        assertTrue(state.stepErrors.isEmpty());

        List<String> log = log(holder);
        assertTrue(log.get(0).startsWith("WARNING This is free software!"));
        assertTrue(log.contains("INFO Done — the head unit was found."));
        assertTrue(log.contains("INFO Done — SSH is enabled."));
        assertTrue(log.contains("INFO Done — the agent is installed, running and paired."));
        assertTrue(log.contains("INFO Done — the phone is paired."));
        assertTrue(log.contains("STEP Uploading nbtagent 1.4.0…"));
    }

    /**
     * JNA binding to the C library, used because Java cannot change its own process environment;
     * overwrite 1 replaces any existing value.
     */
    interface LibC extends Library {
        int setenv(String name, String value, int overwrite);

        int unsetenv(String name);
    }

    @Test
    public void anAgentOfAnotherVersionIsReportedAndInstalledOverOnlyWhenForced() throws InterruptedException {
        LibC libc = Native.load("c", LibC.class);
        // The variable is set only around the Client constructor. The finally block removes it
        // even if construction throws, so clients built later don't see it.
        libc.setenv("BAVARIAN_STUB_INSTALLED_AGENT", "1.2.0", 1);
        Client client;
        try {
            client = new Client();
        } finally {
            libc.unsetenv("BAVARIAN_STUB_INSTALLED_AGENT");
        }
        ClientHolder holder = new ClientHolder(client);

        SessionState state = runStep(holder, Step.INSTALL, LOGIN);
        // With 1.2.0 reported as installed and 1.4.0 available, the step stops: the event keeps
        // both versions and the login, the step is FAILED and no agent version is recorded.
        assertNotNull(state.agentDiffers);
        assertEquals("1.2.0", state.agentDiffers.installedVersion);
        assertEquals("1.4.0", state.agentDiffers.downloadVersion);
        assertEquals(LOGIN, state.agentDiffers.login);
        assertEquals(Status.FAILED, state.stepStatuses.get(Step.INSTALL));
        assertNull(state.agentVersion);

        seen.clear();
        // Retries with force set in both places and reuses the login that the event kept; after
        // the forced install the event is cleared.
        assertTrue(holder.startTask(Step.INSTALL, state.agentDiffers.login, true, run(true)));
        state = awaitIdle(holder);
        assertEquals(Status.DONE, state.stepStatuses.get(Step.INSTALL));
        assertEquals("1.4.0", state.agentVersion);
        assertNull(state.agentDiffers);
    }

    @Test
    public void aSecondStepWhileOneRunsIsRefusedAsBusy() throws InterruptedException {
        ClientHolder holder = new ClientHolder(new Client());
        assertTrue(holder.startTask(Step.INSTALL, LOGIN, false, run(false)));

        // While INSTALL is active, a second start returns false, records an error under PAIR and
        // leaves PAIR IDLE.
        assertFalse(holder.startTask(Step.PAIR, null, false, run(false)));
        SessionState state = (SessionState) holder.stateFlow.getValue();
        assertEquals(Step.INSTALL, state.activeStep);
        assertEquals("Pairing the phone can't start while another step is running.", state.stepErrors.get(Step.PAIR));
        assertEquals(Status.IDLE, state.stepStatuses.get(Step.PAIR));

        // Waits for INSTALL so that the test ends with no step running.
        assertEquals(Status.DONE, awaitIdle(holder).stepStatuses.get(Step.INSTALL));
    }

    @Test
    public void aRefusedLoginIsRecordedAgainstItsStepWhichRollsBack() throws InterruptedException {
        ClientHolder holder = new ClientHolder(new Client());
        // A finished install leaves a DONE status and an agent version, which the refused starts
        // below must not change.
        assertEquals(Status.DONE, runStep(holder, Step.INSTALL, LOGIN).stepStatuses.get(Step.INSTALL));

        // The login is checked before anything runs: a non-IP address is refused, no step becomes
        // active, and the earlier DONE status and version stay.
        assertFalse(holder.startTask(Step.INSTALL, new Login("head unit", "root", ""), false, run(false)));
        SessionState state = (SessionState) holder.stateFlow.getValue();
        assertNull(state.activeStep);
        assertEquals(Status.DONE, state.stepStatuses.get(Step.INSTALL));
        assertEquals("1.4.0", state.agentVersion);
        assertEquals("Installing the agent can't use \"head unit\": that isn't an IP address.", state.stepErrors.get(Step.INSTALL));

        // An empty user name is refused the same way, and its error also reaches the log as an
        // ERROR line.
        assertFalse(holder.startTask(Step.INSTALL, new Login("192.168.42.1", "", ""), false, run(false)));
        state = (SessionState) holder.stateFlow.getValue();
        assertEquals(Status.DONE, state.stepStatuses.get(Step.INSTALL));
        assertEquals("Installing the agent needs the SSH user's name.", state.stepErrors.get(Step.INSTALL));
        assertTrue(log(holder).contains("ERROR Installing the agent needs the SSH user's name."));
    }

    @Test
    public void aFailedStepRecordsItsErrorLine() throws InterruptedException {
        ClientHolder holder = new ClientHolder(new Client());
        // PAIR before any install fails with the client's message, and the failed step is not
        // added to completedSteps.
        SessionState state = runStep(holder, Step.PAIR, LOGIN);
        assertEquals(Status.FAILED, state.stepStatuses.get(Step.PAIR));
        assertEquals("nbtagent isn't installed on the head unit: install it first.", state.stepErrors.get(Step.PAIR));
        assertFalse(state.completedSteps.contains(Step.PAIR));
    }

    @Test
    public void aCarNetworkIsAppliedAtOnceWhenIdleAndAfterTheRunningStepOtherwise() throws InterruptedException {
        ClientHolder holder = new ClientHolder(new Client());
        // With no network yet, FIND_HEAD_UNIT is refused and its error names the missing car
        // network.
        assertFalse(holder.startTask(Step.FIND_HEAD_UNIT, null, false, run(false)));
        assertTrue(((SessionState) holder.stateFlow.getValue()).stepErrors.get(Step.FIND_HEAD_UNIT).startsWith("Finding the head unit can't start: there's no car network"));

        // While the holder is idle, a new network takes effect at once.
        holder.onNetworkReady(NETWORK);
        assertEquals(NETWORK, holder.currentNetwork);

        CarNetwork other = new CarNetwork(null, "usb0", "10.1.2.1", (byte) 24, null);
        assertTrue(holder.startTask(Step.FIND_HEAD_UNIT, null, false, run(false)));
        // While FIND_HEAD_UNIT runs, the new network is held back, so the step keeps using
        // NETWORK.
        holder.onNetworkReady(other);
        assertEquals(NETWORK, holder.currentNetwork);
        seen.clear();
        awaitIdle(holder);
        assertTrue(seenValues(s -> s.headUnitAddress).contains("192.168.42.1"));
        // The step's end applies the waiting network under the session lock.
        synchronized (holder.lock) {
            assertEquals(other, holder.currentNetwork);
        }
        // Once the waiting network is applied, nothing is left deferred.
        assertFalse(holder.deferred);

        holder.onNetworkReady(new CarNetwork(null, "usb0", "car", (byte) 24, null));
        assertEquals(other, holder.currentNetwork);
        assertTrue(log(holder).contains("ERROR The car network can't be used: car isn't an IPv4 address."));
        assertEquals("10.1.2.2", runStep(holder, Step.FIND_HEAD_UNIT, null).headUnitAddress);
    }
}
