package netenv;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.mmkv.MMKV;
import com.tencent.qqlive.modules.vb.threadservice.export.VBThreadPriority;
import com.tencent.qqlive.modules.vb.threadservice.service.IVBThreadService;
import com.tencent.raft.raftframework.RAFT;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.handler.AppContextHolder;
import app.kv.KvStoreRegistry;
import app.kv.ReLinkerLibLoader;
import app.kv.VbkvConfig;
import app.support.PhotoHelper;
import util.handler.HandlerExecutor;

/**
 * What the network services need from SVApplication.onCreate: the KV store and a thread service
 * (the app's app.log.ThreadPools is not in the build yet).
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
        RAFT.register(IVBThreadService.class, new IVBThreadService() {
            @Override
            public ExecutorService newFixedThreadPool(int size, String name, VBThreadPriority priority) {
                return Executors.newFixedThreadPool(size);
            }

            @Override
            public ExecutorService newCacheThreadPool(String name, VBThreadPriority priority) {
                return Executors.newCachedThreadPool();
            }

            @Override
            public void execComputationalTask(Runnable task) {
                task.run();
            }
        });
        return app;
    }
}
