/*
 * Casts an untyped object to the platform TetheringManager.TetheringEventCallback; any other type
 * throws ClassCastException.
 */
package unnamed;

import android.net.TetheringManager;

public abstract class TetheringCallbacks {
    public static TetheringManager.TetheringEventCallback asTetheringCallback(Object callback) {
        return (TetheringManager.TetheringEventCallback)callback;
    }
}
