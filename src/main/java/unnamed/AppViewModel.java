/*
 * View model that exposes the application's session, connection, pairing and scanner state as
 * streams, and sends pairing codes to an external app. The constructor casts the application
 * context to App and picks existing streams from it. It derives pairingCode by combining a flow
 * from the scanner with the pairing status, keeping only distinct values and sharing them in the
 * view-model scope. It then launches a startup job in that scope.
 */
package unnamed;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import uk.veltalix.pretzel.LineKind;
import uk.veltalix.sshclient.App;

public final class AppViewModel extends ApplicationViewModel {
    public final App app;
    public final ReadOnlyState sessionState;
    public final ReadOnlyState connection;
    public final ReadOnlyState logLines;
    public final ReadOnlyState paired;
    public final ReadOnlyState pairingCodes;
    public final ReadOnlyState pairingCode;

    public final DeviceInfo getDeviceInfo() {
        return (DeviceInfo) this.app.deviceInfo.getValue();
    }

    public AppViewModel(Application application) {
        super(application);

        Context applicationContext = application.getApplicationContext();

        applicationContext.getClass();
        // The cast requires the application context to be an App; any other class fails here with
        // ClassCastException.
        this.app = (App) applicationContext;
        this.sessionState = this.app.getSession().stateFlow;
        this.connection = this.app.getConnection().state;
        this.logLines = this.app.getSession().messageSink.lines;
        this.paired = this.app.getPairing().status;
        this.pairingCodes = this.app.getPairing().store.entries;
        HeadUnitScanner scanner = (HeadUnitScanner) this.app.scanner.getValue();
        scanner.getClass();
        kotlinx.coroutines.flow.Flow reports = FlowBuilders.flowFrom(new FlowLambda(scanner, null, (byte) 15));

        this.pairingCode = Handle.stateIn(HeadUnitUiKt.distinctValues(new CombinedFlow(reports, this.paired, new CombineLambda(3, null, (byte) 0))), ViewModelScopes.scopeOf(this), new SubscriptionTimeout(5000L), null);


        CoroutinesKt.launch(ViewModelScopes.scopeOf(this), null, new StartupLambda(this, null, (byte) 3), 3);
    }


    public final void sendPairingCode(Context context, String code, Long lastPairedMs) {
        context.getClass();
        code.getClass();

        final var app = this.app;
        // Time left of the two-minute pairing window, never below zero
        final Long pairingWindowMs;
        if (lastPairedMs != null) {
            // Example: paired 30000 ms ago leaves 90000 ms; paired 150000 ms ago gives -30000,
            // which is clamped to 0; with no last pairing, no expiry extra is sent.
            long remainingMs = 120000L - (((Number) app.getSession().clock.now()).longValue() - lastPairedMs.longValue());
            pairingWindowMs = remainingMs < 0L ? 0L : remainingMs;
        } else {
            pairingWindowMs = null;
        }
        try {
            // The intent targets one package, so when no activity there handles it, startActivity
            // throws and only the warning is logged.
            Intent intent = new Intent("com.nbtapps.store.action.PAIR_HEAD_UNIT").setPackage("com.nbtapps.store").putExtra("com.nbtapps.store.extra.PAIRING_CODE", code);
            if (pairingWindowMs != null) {

                intent.putExtra("com.nbtapps.store.extra.EXPIRES_IN_MS", pairingWindowMs.longValue());
            }

            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {

            app.getSession().messageSink.log(LineKind.WARNING, "NBTApps didn't open to take the code. Type the code into it instead.");
            // Returning here keeps the success line out of the log after a failed hand-off.
            return;
        }

        app.getSession().messageSink.log(LineKind.INFO, "Sent the pairing code to NBTApps.");
    }
}
