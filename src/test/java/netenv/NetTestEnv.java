/*
 * Sets the static KV configuration that network code reads, in the order it needs it. MMKV is
 * initialized under the app's files dir, then VbkvConfig gets the process name, an executor on its
 * own HandlerThread and an exception reporter, before the registry is cleared and component_kv is
 * opened. KvBroadcastNotifier's static fields are then filled, its receiver is registered for the
 * package-scoped change action, and its batch task is scheduled. Because all of this is static
 * state, each call replaces what an earlier test set, and it returns the Robolectric application.
 */
package netenv;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.mmkv.MMKV;

import org.robolectric.RuntimeEnvironment;


import android.content.IntentFilter;

import app.handler.AppContextHolder;
import app.kv.KvBroadcastNotifier;
import app.kv.ScheduledSender;
import app.kv.StatsConfig;
import app.net.NetworkDnsAdapter;
import app.kv.KvStoreRegistry;
import app.kv.ReLinkerLibLoader;
import app.kv.VbkvConfig;
import app.support.PhotoHelper;
import util.handler.HandlerExecutor;

/**
 * What the network services need from SVApplication.onCreate: the KV store and its change
 * broadcasts (RAFT hands out the app's thread service, app.log.ThreadPools).
 */
public final class NetTestEnv {
    private NetTestEnv() {
    }

    public static Application setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // KV work runs on this thread's looper; it is started here because a HandlerThread's
        // getLooper needs a started thread.
        HandlerThread kvThread = new HandlerThread("KVServiceHandlerThread");
        kvThread.start();
        // MMKV must be initialized before any store opens, so this comes before getStore; the mmkv
        // root is the directory TabServiceApiTest lists.
        MMKV.initialize(app.getFilesDir().getAbsolutePath() + "/mmkv", new ReLinkerLibLoader(new AppContextHolder(app)));
        VbkvConfig.processName = app.getPackageName();
        VbkvConfig.mainExecutor = new HandlerExecutor(new Handler(kvThread.getLooper()));
        VbkvConfig.exceptionReporter = new PhotoHelper();
        // stores is static, so stores held from an earlier setUp are dropped before component_kv
        // is fetched again.
        KvStoreRegistry.stores.clear();
        kvstore.KvStore.componentKv = KvStoreRegistry.getStore("component_kv");
        // change broadcasts, so KV listeners hear changes
        KvBroadcastNotifier.appContext = app;
        KvBroadcastNotifier.processName = app.getPackageName();
        // Change broadcasts run on the same executor as KV work.
        KvBroadcastNotifier.mainExecutor = VbkvConfig.mainExecutor;
        KvBroadcastNotifier.pendingQueue = new NetworkDnsAdapter();
        KvBroadcastNotifier.statsConfig = new StatsConfig(3);
        // The action is prefixed with the package name, and the receiver below is registered for
        // exactly this string.
        KvBroadcastNotifier.valueChangeAction = app.getPackageName() + ".kv_value_change_action";
        app.registerReceiver(KvBroadcastNotifier.changeReceiver, new IntentFilter(KvBroadcastNotifier.valueChangeAction));
        ScheduledSender sender = new ScheduledSender();
        KvBroadcastNotifier.scheduler = sender;
        // scheduler is set before the first schedule, so the batch task is handed to the same
        // ScheduledSender the notifier holds.
        sender.schedule(KvBroadcastNotifier.batchSendTask);
        return app;
    }
}
