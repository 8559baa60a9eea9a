package cache;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import app.resource.SvMethodChannelPlugin;

import com.squareup.wire.Message;
import com.tencent.qqlive.modules.vb.loginservice.ExecutorProvider;
import com.tencent.qqlive.modules.vb.loginservice.KeyValueStore;
import com.tencent.qqlive.modules.vb.loginservice.Logger2;
import com.tencent.qqlive.modules.vb.loginservice.MessageCallback;
import com.tencent.qqlive.modules.vb.loginservice.QQAccountInfoFactory;
import com.tencent.qqlive.modules.vb.loginservice.WireRequester;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import uploadapi.TaskExecutor;

/**
 * The app's shared helper state (the cache., appcache., app.cache. and collections. names), also
 * the executor the upload task store runs its database work with.
 */
public class AppCacheHolder implements TaskExecutor {

    /** The output settings the tracer's loggers (app.tracer) start with. */
    public static final AppCacheHolder DEFAULT = new AppCacheHolder();

    /** Whether this process is the diagnosis host (uploads logs); null until TDosDiagnoseCore.init. */
    public static Boolean hostProcess;

    public static boolean isDebuggable(Context context) {
        // FLAG_DEBUGGABLE is one bit of flags, so it is masked rather than compared.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The deep-link URI the app was last launched with; null when none. */
    public static String launchUrl;

    public static void handleLaunchUrl(String url) {
        launchUrl = url;
    }

    /** The "SVMethodChannel" plug-in of the engine attached last. */
    public static SvMethodChannelPlugin channelPlugin;

    /** Whether the app starts the login center at launch. */
    public static boolean loginEnabled = true;

    /** The login module's store, request sender and executor (the servicehub., storage., kvcache. names). */
    public static KeyValueStore keyValueStore;
    public static WireRequester wireRequester;
    public static ExecutorProvider executorProvider;

    public static void init(Logger2 logger, KeyValueStore store, WireRequester requester, ExecutorProvider provider) {
        // Sets the factory's logger for the whole process, not only for this holder.
        QQAccountInfoFactory.logger = logger;
        keyValueStore = store;
        wireRequester = requester;
        executorProvider = provider;
    }

    public static <R extends Message, T extends Message> int send(R request, MessageCallback<R, T> callback) {
        // Unlike put and getString, there is no null check here. init must run before send.
        return wireRequester.sendRequest(request, callback);
    }

    public static void put(String key, Object value) {
        // Before init, the write is dropped without notice.
        if (keyValueStore != null) {
            keyValueStore.put(key, value);
        }
    }

    public static void putString(String key, String value) {
        if (keyValueStore != null) {
            keyValueStore.putString(key, value);
        }
    }

    public static String getString(String key, String defaultValue) {
        // Before init, every read returns defaultValue.
        return keyValueStore == null ? defaultValue : keyValueStore.getString(key, defaultValue);
    }
    public static <T> List<T> toImmutableList(T[] items) {
        // The array is cloned, so later changes to it do not show in the list. The list itself
        // rejects changes.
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

    /** A null map counts as empty. */
    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /** The whole-number mean of the values; 0 for none. */
    public static int average(List<Integer> values) {
        if (values.isEmpty()) {
            return 0;
        }
        // A long sum avoids int overflow: two values of Integer.MAX_VALUE average to
        // Integer.MAX_VALUE. The division truncates toward zero: [1, 2] gives 1 and [-1, -2] gives
        // -1. A null element throws on unboxing.
        long sum = 0;
        for (Integer value : values) {
            sum += value;
        }
        return (int) (sum / values.size());
    }
}
