/*
 * Drives the app's session and view model under Robolectric while the native client runs, so tests
 * poll the main looper until its events land. A shadow TetheringManager supplies tethering:
 * setting its interfaces and idling the looper gives the app a car network. The tests cover
 * handing a pairing code to another app with its time left, holding back a network while a step
 * runs, and the view model's flows over a whole install step.
 */
package uk.veltalix.sshclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.TetheringInterface;
import android.net.TetheringManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import kotlin.Pair;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.FlowKt;
import uk.veltalix.pretzel.CarNetwork;
import uk.veltalix.pretzel.Login;
import unnamed.AppViewModel;
import unnamed.ClientHolder;
import unnamed.ConnectionType;
import unnamed.LogLine;
import unnamed.SessionState;
import unnamed.ShadowTetheringManager;
import unnamed.Step;
import unnamed.StepRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private static final String ACTION = "com.nbtapps.store.action.PAIR_HEAD_UNIT";
    private static final Login LOGIN = new Login("192.168.42.1", "root", "secret");

    private final App app = (App) RuntimeEnvironment.getApplication();
    private final ClientHolder session = app.getSession();
    private final AppViewModel viewModel = new AppViewModel(app);

    /**
     * Formats the newest log line as kind then text, the form the tests compare; an empty log
     * throws.
     */
    private String lastLogLine() {
        List<?> lines = (List<?>) viewModel.logLines.getValue();
        LogLine line = (LogLine) lines.get(lines.size() - 1);
        return line.kind + " " + line.text;
    }

    private void tether(String interfaceName) {
        ShadowTetheringManager tethering = Shadow.extract(app.getSystemService(TetheringManager.class));
        // One USB-tethered interface with the given name; idling the looper delivers the change
        // before the test reads any state.
        tethering.setTetheredInterfaces(Set.of(new TetheringInterface(TetheringManager.TETHERING_USB, interfaceName)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void start(Step step) {
        // startTask returns whether it took the step; its callback gets the StepRunner and runs it
        // without force, so an agent of another version is left in place.
        assertTrue(session.startTask(step, LOGIN, false, runner -> {
            ((StepRunner) runner).run(false);
            return Unit.INSTANCE;
        }));
    }

    /** Runs the main looper until the condition holds, as the native client's events come. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Checks about every 2 ms for up to 10 seconds, idling the looper each round so posted
        // results land; a condition still false by then fails the test.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("waited in vain");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(2);
        }
    }

    private void awaitIdle() throws InterruptedException {
        await(() -> ((SessionState) session.stateFlow.getValue()).activeStep == null);
    }

    @Test
    public void sendPairingCodeHandsTheCodeAndItsTimeLeftToNbtApps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With checkActivities on, starting an intent that no activity resolves throws; the first
        // send, before any activity is registered, shows it is caught and logged as a warning.
        shadowOf(app).checkActivities(true);
        long now = (Long) session.clock.now();
        // For example, with a 120 s window a code from 30 s ago has 90 s left, less the time the
        // test takes, which is inside the asserted range.
        viewModel.sendPairingCode(activity, "123456", now - 30_000);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("WARNING NBTApps didn't open to take the code. Type the code into it instead.", lastLogLine());

        ComponentName nbtApps = new ComponentName("com.nbtapps.store", "com.nbtapps.store.PairActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(nbtApps);
        IntentFilter filter = new IntentFilter(ACTION);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(nbtApps, filter);
        viewModel.sendPairingCode(activity, "123456", now - 30_000);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ACTION, sent.getAction());
        assertEquals("com.nbtapps.store", sent.getPackage());
        assertEquals("123456", sent.getStringExtra("com.nbtapps.store.extra.PAIRING_CODE"));
        long left = sent.getLongExtra("com.nbtapps.store.extra.EXPIRES_IN_MS", -1);
        assertTrue(left + " ms left", left > 85_000 && left <= 90_000);
        assertEquals("INFO Sent the pairing code to NBTApps.", lastLogLine());

        // a code older than the window has no time left; a code without a time sends none
        viewModel.sendPairingCode(activity, "123456", now - 150_000);
        // At 150 s old the code has outlived the window, and the extra is 0 rather than negative.
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getLongExtra("com.nbtapps.store.extra.EXPIRES_IN_MS", -1));
        viewModel.sendPairingCode(activity, "123456", null);
        // A null time leaves the extra out entirely.
        assertFalse(shadowOf(activity).getNextStartedActivity().hasExtra("com.nbtapps.store.extra.EXPIRES_IN_MS"));
    }

    @Test
    public void aTetheredInterfaceReachesTheClientAsTheCarNetworkDeferredWhileAStepRuns() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ConnectionType.NONE, viewModel.connection.getValue());
        start(Step.ENABLE_SSH);
        // The network arrives while ENABLE_SSH runs, so the session parks it in pendingNetwork
        // with deferred set, leaving currentNetwork unset.
        tether("lo");
        CarNetwork loopback = new CarNetwork(null, "lo", "127.0.0.1", (byte) 8, null);
        assertEquals(ConnectionType.CONNECTED, viewModel.connection.getValue());
        assertTrue(session.deferred);
        assertEquals(loopback, session.pendingNetwork);
        assertNull(session.currentNetwork);
        awaitIdle();

        // the next step applies it, and the client looks for the head unit on it
        start(Step.FIND_HEAD_UNIT);
        awaitIdle();
        // Starting the next step applied the pending network, so FIND_HEAD_UNIT searched on
        // loopback and recorded a head unit address.
        assertEquals(loopback, session.currentNetwork);
        assertNotNull(((SessionState) session.stateFlow.getValue()).headUnitAddress);

        // with no step running, a network goes to the client at once
        tether("nosuchinterface0");
        // An interface the system doesn't have yields no network: the connection reads NONE and
        // currentNetwork is cleared.
        assertEquals(ConnectionType.NONE, viewModel.connection.getValue());
        assertNull(session.currentNetwork);
    }

    @Test
    public void theViewModelsStreamsFollowTheApp() throws InterruptedException {
        List<Object> codes = new ArrayList<>();
        // Collects on the unconfined dispatcher, so each value is recorded on the emitting thread
        // without waiting for a looper.
        FlowKt.launchIn(FlowKt.onEach(viewModel.pairingCode, (code, continuation) -> {
            codes.add(code);
            return Unit.INSTANCE;
        }), CoroutineScopeKt.CoroutineScope(Dispatchers.getUnconfined()));
        assertEquals(false, viewModel.paired.getValue());

        start(Step.INSTALL);
        awaitIdle();
        // Waits for more than two values ending in null: the flow's initial value, the code, then
        // null once the phone is paired.
        await(() -> codes.size() > 2 && codes.get(codes.size() - 1) == null);
        assertEquals(session.stateFlow.getValue(), viewModel.sessionState.getValue());
        assertEquals("INFO Done — the agent is installed, running and paired.", lastLogLine());
        assertEquals(true, viewModel.paired.getValue());
        // Index 1 is the first value after the initial one, a pair whose first item is a six-digit
        // code.
        Pair<?, ?> code = (Pair<?, ?>) codes.get(1);
        assertTrue(((String) code.getFirst()).matches("\\d{6}"));
        assertEquals(List.of(code), viewModel.pairingCodes.getValue());
        // Only that one code appears between the initial value and the final null, and
        // pairingCodes keeps it as its only entry.
        assertEquals(List.of(code), codes.subList(1, codes.size() - 1));
        // Once paired, CombineLambda maps any report to null.
        assertNull(viewModel.pairingCode.getValue());

        tether("lo");
        assertEquals(ConnectionType.CONNECTED, viewModel.connection.getValue());
    }
}
