package com.tencent.storyverse.qimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.HandlerThread;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.beacon.event.open.BeaconReport;
import com.tencent.mmkv.MMKV;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.handler.AppContextHolder;
import app.kv.KvStoreRegistry;
import app.kv.ReLinkerLibLoader;
import app.kv.VbkvConfig;
import app.support.PhotoHelper;
import kvstore.KvStore;
import startup.QimeiCallbacks;
import util.AppUtils;
import util.handler.HandlerExecutor;

/** The qimei block of SVApplication.onCreate: the stored id first, else one fetched from Beacon. */
@RunWith(RobolectricTestRunner.class)
public class SVQimeiServiceTest {

    private HandlerThread kvThread;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        kvThread = new HandlerThread("KVServiceHandlerThread");
        kvThread.start();
        MMKV.initialize(app.getFilesDir().getAbsolutePath() + "/mmkv", new ReLinkerLibLoader(new AppContextHolder(app)));
        VbkvConfig.processName = app.getPackageName();
        VbkvConfig.mainExecutor = new HandlerExecutor(new Handler(kvThread.getLooper()));
        VbkvConfig.exceptionReporter = new PhotoHelper();
        KvStoreRegistry.stores.clear();
        KvStore.componentKv = KvStoreRegistry.getStore("component_kv");
        AppUtils.setQimei(null);
    }

    @After
    public void tearDown() {
        kvThread.quit();
    }

    /** What SVApplication does with the stored id. */
    private static String start(QimeiCallbacks callbacks) {
        String qimeiCache = SVQimeiService.getQimeiFromKv();
        if (!TextUtils.isEmpty(qimeiCache)) {
            AppUtils.setQimei(qimeiCache);
        } else {
            SVQimeiService.getQimeiAsync(callbacks);
        }
        return qimeiCache;
    }

    @Test
    public void storedQimeiIsUsedAtOnce() {
        KvStore.componentKv.putString("qimei36", "stored-qimei", false);

        assertEquals("stored-qimei", start(QimeiCallbacks.callback));
        assertEquals("stored-qimei", SVQimeiService.getQimei());
    }

    @Test
    public void missingQimeiIsFetchedAndStored() throws Exception {
        CountDownLatch fetched = new CountDownLatch(1);
        QimeiCallbacks callbacks = new QimeiCallbacks() {
            @Override
            public void onQimei(String qimei) {
                super.onQimei(qimei);
                fetched.countDown();
            }
        };

        assertEquals("", SVQimeiService.getQimei());
        start(callbacks);
        assertTrue(fetched.await(10, TimeUnit.SECONDS));

        String beaconId = BeaconReport.getInstance().getQimei(SVQimeiService.BEACON_APP_KEY).getQimei36();
        assertEquals(beaconId, SVQimeiService.getQimei());
        assertEquals(beaconId, SVQimeiService.getQimeiFromKv());
    }
}
