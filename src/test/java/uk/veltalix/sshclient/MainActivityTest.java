/*
 * Exercises the setup screen under Robolectric through its visible text: buttons are found by
 * label and pressed, fields by tag, and the screen is read as ShowScreen.describe's lines, where a
 * button shows as its bracketed label with " (disabled)" when off. The native client runs
 * meanwhile, so tests step the main looper until an expected line shows, and hold the session's
 * log lock to keep a step from moving on while they inspect it.
 */
package uk.veltalix.sshclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.TetheringInterface;
import android.net.TetheringManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.sun.jna.Library;
import com.sun.jna.Native;

import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import unnamed.Logger;
import unnamed.ShadowTetheringManager;

/** The setup screen as its user meets it; the head unit already has agent 1.2.0 (the app brings 1.4.0). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String FREE_SOFTWARE = "This is free software! Selling it, or bundling it with anything sold, is not permitted. If you paid for it, you were scammed.";

    /**
     * A JNA binding to the C library's setenv and unsetenv, since Java can read the process
     * environment but not change it.
     */
    interface LibC extends Library {
        int setenv(String name, String value, int overwrite);

        int unsetenv(String name);
    }

    @BeforeClass
    public static void agentOnTheHeadUnit() {
        // Set before any test so native code in this process reads agent 1.2.0 as installed; the 1
        // lets it overwrite an existing value.
        Native.load("c", LibC.class).setenv("BAVARIAN_STUB_INSTALLED_AGENT", "1.2.0", 1);
    }

    @AfterClass
    public static void noAgent() {
        Native.load("c", LibC.class).unsetenv("BAVARIAN_STUB_INSTALLED_AGENT");
    }

    private final App app = (App) RuntimeEnvironment.getApplication();
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    private List<String> screen() {
        return ShowScreen.describe(activity.getWindow().getDecorView());
    }

    /**
     * Depth-first from view, returning the first match in child order, or null when none.
     */
    private <V extends View> V find(View view, Class<V> type, Predicate<V> wanted) {
        if (type.isInstance(view) && wanted.test(type.cast(view))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type, wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void press(String label) {
        Button button = find(activity.getWindow().getDecorView(), Button.class, b -> b.getText().toString().equals(label));
        // Fails with the current screen when the button is missing or disabled, so a press never
        // quietly does nothing.
        assertTrue(label + " in " + screen(), button != null && button.isEnabled());
        button.performClick();
    }

    private EditText field(String tag) {
        return find(activity.getWindow().getDecorView(), EditText.class, field -> tag.equals(field.getTag()));
    }

    private void type(String tag, String text) {
        field(tag).requestFocus();
        field(tag).setText(text);
        // Idling runs what the change posted, so the next read of the screen reflects it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper a task at a time until the screen shows line, as the native client's events come.
     * A step's log line comes before its state: an enabled "[Find head unit]" tells that the step has ended.
     */
    private void awaitShown(String line) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        // Runs one looper task per check, not idle, so the screen is read between tasks and a
        // passing line such as "[Stop]" isn't skipped; when nothing is queued it sleeps 2 ms for
        // the native side to post more.
        while (!screen().contains(line)) {
            if (System.currentTimeMillis() > end) {
                fail("no " + line + " in " + screen());
            }
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(2);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
    }

    private void tether() {
        ShadowTetheringManager tethering = Shadow.extract(app.getSystemService(TetheringManager.class));
        // Tethers the loopback interface over USB, giving the app a car network on this machine.
        tethering.setTetheredInterfaces(Set.of(new TetheringInterface(TetheringManager.TETHERING_USB, "lo")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theScreenOpensWithTheStepCardsTheAddressHintAndTheLog() {
        List<String> shown = screen();
        assertTrue(shown.toString(), shown.containsAll(List.of("1. Enable SSH", "2. Install the agent", "3. Pair the phone",
                "Finds the car automatically", "[Find head unit]", "Connection: none")));
        assertEquals(FREE_SOFTWARE, shown.get(shown.indexOf("Log") + 1));
    }

    @Test
    public void findHeadUnitShowsTheReportedHeadUnitAndATypedAddressChangesTheHint() throws InterruptedException {
        tether();
        press("Find head unit");
        awaitShown("Done — the head unit was found.");
        awaitShown("[Find head unit]");
        List<String> shown = screen();
        assertTrue(shown.toString(), shown.stream().anyMatch(line -> line.startsWith("Head unit: ")));

        // The surrounding spaces are trimmed before the address reaches the hint.
        type("address", " 192.168.42.7 ");
        assertTrue(screen().contains("Uses the car at 192.168.42.7"));
        assertTrue("the field built again keeps the focus", field("address").isFocused());
        assertFalse(screen().contains("Finds the car automatically"));
    }

    @Test
    public void enableSshShowsItsProgressThenDoneAndItsButtonStopsIt() throws InterruptedException {
        tether();
        // While the test holds the log, the head unit's first report waits: the step keeps running.
        synchronized (app.getSession().messageSink) {
            // Inside the lock the step is seen running: either the general "Working…" or its own
            // progress text, with Find head unit disabled.
            press("Enable SSH");
            awaitShown("[Stop]");
            List<String> running = screen();
            assertTrue(running.toString(), running.contains("Working…") || running.contains("Enabling SSH on 127.0.0.2…"));
            assertTrue(running.toString(), running.contains("[Find head unit] (disabled)"));
        }
        // Leaving the lock lets the step finish; both the status line "Done." and the log's
        // completion line must appear.
        awaitShown("Done.");
        awaitShown("Done — SSH is enabled.");
        awaitShown("[Find head unit]");

        synchronized (app.getSession().messageSink) {
            // A finished step's button reads "again"; pressing Stop while the lock holds the step
            // shows the disabled "Stopping…" button and text until it really stops.
            press("Enable SSH again");
            awaitShown("[Stop]");
            press("Stop");
            awaitShown("[Stopping…] (disabled)");
            assertTrue(screen().contains("Stopping…"));
        }
        // Once released the step ends as stopped, the button returns to its "again" label and no
        // "Stopping…" remains.
        awaitShown("Stopped.");
        awaitShown("[Enable SSH again]");
        assertFalse(screen().contains("Stopping…"));
    }

    @Test
    public void installNeedsAUserAndAsksBeforeReplacingAnAgentOfAnotherVersion() throws InterruptedException {
        // With only an address and no user, the step ends at once with a message asking for the
        // user's name.
        type("address", "192.168.42.1");
        press("Install the agent");
        awaitShown("Installing the agent needs the SSH user's name.");
        awaitShown("[Find head unit]");

        type("user", "root");
        type("password", "secret");
        press("Install the agent");
        // With credentials, the head unit's agent version differs from the bundled one, so the
        // step stops and offers "Install anyway" instead of replacing it.
        awaitShown("[Install anyway]");
        assertTrue(screen().contains("nbtagent 1.2.0 is installed and updates itself. The download is 1.4.0."));

        // Install anyway replaces the agent; the screen then reports the bundled version as
        // installed and the offer is gone.
        press("Install anyway");
        awaitShown("nbtagent 1.4.0 is already installed");
        assertFalse(screen().contains("[Install anyway]"));
    }

    @Test
    public void thePairingCodeShowsAndItsButtonHandsItToNbtApps() throws InterruptedException {
        ComponentName nbtApps = new ComponentName("com.nbtapps.store", "com.nbtapps.store.PairActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(nbtApps);
        IntentFilter filter = new IntentFilter("com.nbtapps.store.action.PAIR_HEAD_UNIT");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(nbtApps, filter);
        // checkActivities makes an intent that nothing resolves throw, so the activity and filter
        // registered above are what let the send go through.
        shadowOf(app).checkActivities(true);
        tether();

        Logger log = app.getSession().messageSink;
        // Counts log lines before the press so the loop below sees the step's first one.
        int before = ((List<?>) log.lines.getValue()).size();
        press("Pair the phone");
        // The code comes 60 ms after the step's first line, and holding the log then keeps the step at it.
        while (((List<?>) log.lines.getValue()).size() == before) {
            Thread.sleep(1);
        }
        synchronized (log) {
            awaitShown("[Send the code to NBTApps]");
            // Cuts the 14-character "Pairing code: " prefix to get the code as shown.
            String code = screen().stream().filter(line -> line.startsWith("Pairing code: ")).findFirst().orElseThrow().substring(14);
            press("Send the code to NBTApps");
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals("com.nbtapps.store", sent.getPackage());
            assertEquals(code, sent.getStringExtra("com.nbtapps.store.extra.PAIRING_CODE"));
        }
        awaitShown("Sent the pairing code to NBTApps.");
    }
}
