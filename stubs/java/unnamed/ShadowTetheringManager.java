/*
 * Stands in for the phone's tethering service, which Robolectric doesn't have: a shadow of
 * TetheringManager that keeps the event callbacks registered with it and tells them, on their
 * executors, of the tethered interfaces and the upstream network, at registration and whenever
 * they are set here, as the service tells of tethering turned on or off.
 */
package unnamed;

import android.content.Context;
import android.net.Network;
import android.net.TetheringInterface;
import android.net.TetheringManager;
import android.net.TetheringManager.TetheringEventCallback;
import android.os.IBinder;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.function.Supplier;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(TetheringManager.class)
public class ShadowTetheringManager {
    private final Map<TetheringEventCallback, Executor> callbacks = new LinkedHashMap<>();
    private Set<TetheringInterface> tethered = Collections.emptySet();
    private Network upstream;

    @Implementation
    protected void __constructor__(Context context, Supplier<IBinder> connectorSupplier) {}

    @Implementation
    protected void registerTetheringEventCallback(Executor executor, TetheringEventCallback callback) {
        callbacks.put(callback, executor);
        tell(callback, executor);
    }

    public void setTetheredInterfaces(Set<TetheringInterface> interfaces) {
        tethered = interfaces;
        callbacks.forEach(this::tell);
    }

    public void setUpstream(Network network) {
        upstream = network;
        callbacks.forEach(this::tell);
    }

    private void tell(TetheringEventCallback callback, Executor executor) {
        Set<TetheringInterface> interfaces = tethered;
        Network network = upstream;
        executor.execute(() -> {
            callback.onUpstreamChanged(network);
            callback.onTetheredInterfacesChanged(interfaces);
        });
    }
}
