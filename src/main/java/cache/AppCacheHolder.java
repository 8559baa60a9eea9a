package cache;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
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

    public static <T> List<T> toImmutableList(T[] items) {
        return Collections.unmodifiableList(Arrays.asList(items.clone()));
    }

    /** Runs a callback to the app; what it throws is logged, named by tip, and goes no further. */
    public static void runWithLog(String tip, Function0<Unit> task) {
        try {
            task.invoke();
        } catch (Throwable t) {
            android.util.Log.e("ResHub", "callback " + tip + " failed", t);
        }
    }
}
