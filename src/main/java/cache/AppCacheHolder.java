package cache;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.Map;

/**
 * The app's shared helper state (the cache., appcache., app.cache. and collections. names).
 */
public class AppCacheHolder {

    /** Whether this process is the diagnosis host (uploads logs); null until TDosDiagnoseCore.init. */
    public static Boolean hostProcess;

    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** A null map counts as empty. */
    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
