/*
 * Each test gets a fresh Activity, LinearLayout and ViewComposition, because JUnit creates a new
 * instance for each test method. compose sets a content lambda on the composition, runs the main
 * looper until idle so the posted composition work happens, and returns what ShowScreen.describe
 * finds in the root; the step-card test also renders through compose, taking its session from the
 * App. The remaining tests call handlers and listeners directly and check the fields those calls
 * change.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Looper;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.FutureTask;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import uk.veltalix.pretzel.Login;
import uk.veltalix.sshclient.App;
import uk.veltalix.sshclient.ShowScreen;

/** The screen's fragments: effects, system callbacks, the frame dispatcher, slot lists and a step card's branches. */
@RunWith(RobolectricTestRunner.class)
public class ScreenFragmentsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final LinearLayout root = new LinearLayout(activity);
    private final ViewComposition composition = new ViewComposition(root);

    /**
     * Wraps the content in a Lambda and sets it, then idles the main looper because Robolectric
     * runs posted work only when told to; the returned list follows view order.
     */
    private List<String> compose(Function2<Object, Object, Object> content) {
        composition.setContent(new Lambda(0, true, content));
        shadowOf(Looper.getMainLooper()).idle();
        return ShowScreen.describe(root);
    }

    @Test
    public void actionHandlerRunsEachEffectKind() {
        List<String> calls = new ArrayList<>();
        Closeable closeable = () -> calls.add("closed");
        // Byte 1 runs the function and then closes the argument unless the predicate refuses: with
        // a predicate returning false nothing was closed, and with no predicate the argument was
        // closed.
        new ActionHandler((kotlin.jvm.functions.Function0<Object>) () -> calls.add("ran"), (ClosePredicate) () -> false, (byte) 1).invoke(closeable);
        assertEquals(List.of("ran"), calls);
        new ActionHandler((kotlin.jvm.functions.Function0<Object>) () -> calls.add("ran"), null, (byte) 1).invoke(closeable);
        assertEquals(List.of("ran", "ran", "closed"), calls);

        StatusValue status = new StatusValue();
        StatusListener listener = new StatusListener() {};
        // Byte 3 adds the listener to the status and returns a disposer; byte 4 adds a child
        // status instead.
        assertTrue(new ActionHandler(status, listener, (byte) 3).invoke(EffectScope.INSTANCE) instanceof EffectDisposer);
        StatusValue child = new StatusValue();
        new ActionHandler(status, child, (byte) 4).invoke(EffectScope.INSTANCE);
        assertEquals(List.of(listener), status.listeners);
        assertEquals(List.of(child), status.children);

        DeltaAccumulator accumulator = new DeltaAccumulator();
        // Byte 6 hands the pending delta, 3, to the function and resets it to 0.
        accumulator.pendingDelta = 3f;
        List<Object> handed = new ArrayList<>();
        new ActionHandler(accumulator, (kotlin.jvm.functions.Function1<Object, Object>) handed::add, (byte) 6).invoke(0L);
        assertEquals(List.of(3f), handed);
        assertEquals(0f, accumulator.pendingDelta, 0f);

        // a disposed composition ignores the content
        OwnerView owner = new OwnerView(activity, new ViewLifecycle());
        WrappedComposition wrapped = new WrappedComposition(owner, composition);
        wrapped.disposed = true;
        new ActionHandler(wrapped, new Lambda(0, true, null), (byte) 7).invoke(owner);
        assertNull(wrapped.lastContent);
    }

    @Test
    public void configListenerClearsTheOwnersCachesAndFollowsFocusAndConfiguration() {
        OwnerView owner = new OwnerView(activity, new ViewLifecycle());
        ConfigListener listener = new ConfigListener(owner);
        owner.resourceCache.entries.put("icon", 1);
        owner.stateCache.store.put("state", 2);
        // A trim-memory call at level 5 clears both caches on the owner.
        listener.onTrimMemory(5);
        assertTrue(owner.resourceCache.entries.isEmpty());
        assertTrue(owner.stateCache.store.isEmpty());

        // Focus and configuration changes are copied onto the owner: focused becomes true and the
        // font scale 2.
        listener.onWindowFocusChanged(true);
        assertEquals(true, owner.windowInfo.focused.getValue());
        Configuration configuration = new Configuration();
        configuration.fontScale = 2f;
        listener.onConfigurationChanged(configuration);
        assertEquals(2f, owner.configuration.fontScale, 0f);
    }

    @Test
    public void aLooperThreadGetsAFrameDispatcherAndEveryThreadItsOwnRandom() throws Exception {
        // On the test thread, which has the main looper, byte 0 yields a coroutine context that
        // holds a frame clock.
        CoroutineContext context = (CoroutineContext) new ChoreographerThreadLocal((byte) 0).get();
        assertNotNull(context.get(FrameDispatcher.FrameClock.Key));
        // A plain thread has no Looper, so the same call throws IllegalStateException, which
        // FutureTask.get rethrows wrapped in an ExecutionException.
        FutureTask<Object> noLooper = new FutureTask<>(() -> new ChoreographerThreadLocal((byte) 0).get());
        new Thread(noLooper).start();
        assertTrue(assertThrows(Exception.class, noLooper::get).getCause() instanceof IllegalStateException);

        // Byte 1 gives each thread its own Random: repeated calls on one thread return the same
        // object, and another thread gets a different one.
        ChoreographerThreadLocal randoms = new ChoreographerThreadLocal((byte) 1);
        FutureTask<Object> other = new FutureTask<>(randoms::get);
        new Thread(other).start();
        assertTrue(randoms.get() instanceof Random);
        assertSame(randoms.get(), randoms.get());
        assertNotSame(randoms.get(), other.get());
    }

    @Test
    public void aSlotListRendersItsEntriesInOrderAndAgainWhenAStateTheyReadChanges() {
        StateSource name = new StateSource("first", EqualityPolicy.DEFAULT);
        ContentSlotList slots = new ContentSlotList();
        // The first entry reads the name state, so changing that state has to recompose this
        // entry.
        ContentSlotList.addEntry(slots, (composer, changed) -> {
            ((ComposeHost) composer).text("Hello " + name.getValue(), 0L, null, false);
            return Unit.INSTANCE;
        }, null, () -> "greeting", 8);
        // The second entry has a header lambda that is rendered before its own content, so "Then:"
        // comes before "Bye".
        ContentSlotList.addEntry(slots, (composer, changed) -> {
            ((ComposeHost) composer).text("Bye", 0L, null, false);
            return Unit.INSTANCE;
        }, new Lambda(0, true, (Function2<Object, Object, Object>) (composer, changed) -> {
            ((ComposeHost) composer).text("Then:", 0L, null, false);
            return Unit.INSTANCE;
        }), () -> "farewell", 0);
        assertEquals(List.of("Hello first", "Then:", "Bye"), compose((composer, changed) -> {
            slots.render(new ContentScope() {}, (ComposeHost) composer, 0);
            return Unit.INSTANCE;
        }));

        // Setting the state schedules a recomposition, and idling the looper runs it before the
        // screen is described again.
        name.setValue("second");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("Hello second", "Then:", "Bye"), ShowScreen.describe(root));
    }

    /**
     * Composes one SetupStepContent for step from the given state, with a click action on the
     * App's session that supplies an empty login; apart from the state, only pairingCheck and
     * phone vary between calls.
     */
    private List<String> card(Step step, SessionState state, boolean pairingCheck, String phone) {
        ClientHolder session = ((App) RuntimeEnvironment.getApplication()).getSession();
        ClickAction action = new ClickAction(session, step, () -> new Login("", "", ""), false);
        Status status = state.stepStatuses.get(step);
        return compose((composer, changed) -> new SetupStepContent(state.activeStep, step, state, status, state.agentDiffers, true,
                state.completedSteps.contains(step), step, pairingCheck, false, null, false, false, action, phone, new RetryAction(session), false,
                action, new TextFieldState("")).invoke(ColumnScope.INSTANCE, composer, 1));
    }

    /**
     * Builds a SessionState with the given active step, statuses, completed steps, head-unit
     * address and agent event; every other field is null, false or empty.
     */
    private static SessionState state(Step active, Map<Step, Status> statuses, Set<Step> completed, String address, AgentDiffersEvent agent) {
        return new SessionState(active, false, statuses, completed, null, address, null, null, false, false, null, null, agent, Map.of(), null, null);
    }

    @Test
    public void aStepCardShowsEachBranchOfItsState() {
        // PAIR marked INSTALLED shows the installed-agent and not-paired texts, the phone hint and
        // a button to pair again; the list's toString is the failure message, so a failure prints
        // what was shown.
        List<String> installed = card(Step.PAIR, state(null, Map.of(Step.PAIR, Status.INSTALLED), Set.of(), null, null), false, "Open NBTApps.");
        assertTrue(installed.toString(), installed.containsAll(List.of("✓ The agent is installed and running.", "No phone is paired yet.",
                "The agent is installed, but no phone is paired yet.", "Open NBTApps.", "[Pair the phone again]")));

        // A finished ENABLE_SSH with an address and pairingCheck on shows the earlier-session
        // note, the address message and a button to enable SSH again.
        List<String> sshOn = card(Step.ENABLE_SSH, state(null, Map.of(Step.ENABLE_SSH, Status.DONE), Set.of(Step.ENABLE_SSH), "10.0.0.9", null), true, null);
        assertTrue(sshOn.toString(), sshOn.containsAll(List.of("SSH was enabled earlier this session, so you can carry on.",
                "SSH is on. The car says the head unit is at 10.0.0.9, but SSH didn't answer there. Press Find head unit to look again, or enter its address under SSH login on the next step.",
                "[Enable SSH again]", "Finds the car automatically")));

        // A null installed version is what makes the version unreadable on the card.
        AgentDiffersEvent unreadable = new AgentDiffersEvent(null, "1.4.0", new Login("10.0.0.9", "root", ""));
        List<String> prompt = card(Step.INSTALL, state(null, Map.of(Step.INSTALL, Status.FAILED), Set.of(), null, unreadable), false, null);
        assertTrue(prompt.toString(), prompt.containsAll(List.of("Failed.", "The installed agent's version can't be read.", "[Install anyway]")));
        // describe marks disabled buttons, so the absence of the marked form shows that Install
        // anyway is enabled.
        assertFalse(prompt.contains("[Install anyway] (disabled)"));
    }
}
