/*
 * The application: creates the one Client and the session that runs steps on it, the connection
 * that watches tethering, and the pairing, and hands them on to the view model.
 */
package uk.veltalix.sshclient;

import android.app.Application;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
import uk.veltalix.pretzel.Client;
import unnamed.ClientHolder;
import unnamed.DeviceInfo;
import unnamed.HeadUnitScanner;

public final class App extends Application {
    /** Where the streams derived from the session follow it, on the thread that changed it. */
    private final CoroutineScope scope =
            CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getUnconfined()));
    public final Lazy scanner = LazyKt.lazy(() -> new HeadUnitScanner(getSession(), scope));
    public final Lazy deviceInfo = LazyKt.lazy(DeviceInfo::new);
    private ClientHolder session;
    private Connection connection;
    private Pairing pairing;

    @Override
    public void onCreate() {
        super.onCreate();
        session = new ClientHolder(new Client());
        connection = new Connection(this);
        pairing = new Pairing(session, scope);
    }

    public ClientHolder getSession() {
        return session;
    }

    public Connection getConnection() {
        return connection;
    }

    public Pairing getPairing() {
        return pairing;
    }
}
