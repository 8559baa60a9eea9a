package cache;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * The app's shared helper state (the cache., appcache., app.cache. and collections. names).
 */
public class AppCacheHolder {

    public static boolean isDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
