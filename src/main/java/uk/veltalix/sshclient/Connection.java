/*
 * Watches tethering: a tethered interface with an IPv4 address is the car's network, and state
 * tells whether the phone is connected to the car, has only mobile data upstream, or neither.
 */
package uk.veltalix.sshclient;

import android.content.Context;
import android.net.Network;
import android.net.TetheringManager;

import java.net.Inet4Address;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.List;

import uk.veltalix.pretzel.CarNetwork;
import unnamed.ConnectionType;
import unnamed.KotlinSupport;
import unnamed.ReadOnlyState;
import unnamed.Sentinels;
import unnamed.StateFlowImpl;
import unnamed.TetheringCallbacks;

public final class Connection {
    private final StateFlowImpl stateCell = Sentinels.stateCell(ConnectionType.NONE);
    public final ReadOnlyState state = KotlinSupport.asReadOnly(stateCell);
    private final StateFlowImpl networkCell = Sentinels.stateCell(null);
    /** The car network, null while no tethered interface has an IPv4 address. */
    public final ReadOnlyState network = KotlinSupport.asReadOnly(networkCell);
    private boolean upstream;

    Connection(Context context) {
        TetheringManager manager = context.getSystemService(TetheringManager.class);
        manager.registerTetheringEventCallback(context.getMainExecutor(), TetheringCallbacks.asTetheringCallback(new Events()));
    }

    private void update() {
        stateCell.setValue(networkCell.getValue() != null ? ConnectionType.CONNECTED
                : upstream ? ConnectionType.MOBILE_DATA : ConnectionType.NONE);
    }

    /** The first IPv4 address of the interface as a car network, or null when it has none. */
    private static CarNetwork carNetwork(String interfaceName) {
        try {
            NetworkInterface networkInterface = NetworkInterface.getByName(interfaceName);
            if (networkInterface == null) {
                return null;
            }
            for (InterfaceAddress address : networkInterface.getInterfaceAddresses()) {
                if (address.getAddress() instanceof Inet4Address) {
                    return new CarNetwork(null, interfaceName, address.getAddress().getHostAddress(),
                            (byte) address.getNetworkPrefixLength(), null);
                }
            }
        } catch (SocketException e) {
            // an interface that can't be read is no car network
        }
        return null;
    }

    private final class Events implements TetheringManager.TetheringEventCallback {
        @Override
        public void onTetheredInterfacesChanged(List<String> interfaces) {
            CarNetwork found = null;
            for (int i = 0; found == null && i < interfaces.size(); i++) {
                found = carNetwork(interfaces.get(i));
            }
            networkCell.setValue(found);
            update();
        }

        @Override
        public void onUpstreamChanged(Network network) {
            upstream = network != null;
            update();
        }
    }
}
