package cache;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import uploadapi.TaskExecutor;

/**
 * The app's shared helper state (the cache., appcache., app.cache. and collections. names), also
 * the executor the upload task store runs its database work with.
 */
public class AppCacheHolder implements TaskExecutor {

    /** Whether this process is the diagnosis host (uploads logs); null until TDosDiagnoseCore.init. */
    public static Boolean hostProcess;

    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
