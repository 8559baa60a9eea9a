package device;

import android.content.Context;

/** Whether this device can run the upgrade SDK: it needs the system download manager. */
public class DeviceUtils {
    public static boolean isSupported(Context context) {
        // A null context counts as unsupported instead of throwing.
        return context != null && context.getSystemService(Context.DOWNLOAD_SERVICE) != null;
    }
}
