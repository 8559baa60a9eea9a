package netenv;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.mmkv.MMKV;

import org.robolectric.RuntimeEnvironment;


import app.handler.AppContextHolder;
import app.kv.KvStoreRegistry;
import app.kv.ReLinkerLibLoader;
import app.kv.VbkvConfig;
import app.support.PhotoHelper;
import util.handler.HandlerExecutor;

/**
 * What the network services need from SVApplication.onCreate: the KV store (RAFT hands out the
 * app's thread service, app.log.ThreadPools).
 */
public final class NetTestEnv {
    private NetTestEnv() {
    }

    public static Application setUp() {
        Application app = RuntimeEnvironment.getApplication();
        HandlerThread kvThread = new HandlerThread("KVServiceHandlerThread");
        kvThread.start();
        MMKV.initialize(app.getFilesDir().getAbsolutePath() + "/mmkv", new ReLinkerLibLoader(new AppContextHolder(app)));
        VbkvConfig.processName = app.getPackageName();
        VbkvConfig.mainExecutor = new HandlerExecutor(new Handler(kvThread.getLooper()));
        VbkvConfig.exceptionReporter = new PhotoHelper();
        KvStoreRegistry.stores.clear();
        kvstore.KvStore.componentKv = KvStoreRegistry.getStore("component_kv");
        return app;
    }
}
