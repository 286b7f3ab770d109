/*
 * The phone this app runs on, as Android names it.
 */
package unnamed;

import android.os.Build;

public final class DeviceInfo {
    public final String model = Build.MODEL;
}
