/*
 * Tests the two ways the app gets its qimei id: a value stored under "qimei36" is used at once,
 * and otherwise one is fetched from Beacon and stored. setUp first waits for the fetch the
 * application start makes. It then removes both the stored and the in-memory id and brings up the
 * diagnosis SDK, so each test starts with no id. start() repeats the application's branch, with
 * the callbacks passed through to the async fetch.
 */
package com.tencent.storyverse.qimei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import com.tencent.beacon.event.open.BeaconReport;
import com.tencent.tddiag.AndroidDeviceInfoAdapter;
import com.tencent.tddiag.SdkConfig;
import com.tencent.tddiag.TestDiag;
import com.tencent.tddiag.core.TDosDiagnoseCore;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import diag.LoggerAdapterImpl;

import kvstore.KvStore;
import startup.QimeiCallbacks;
import util.AppUtils;

/** The qimei block of SVApplication.onCreate: the stored id first, else one fetched from Beacon. */
@RunWith(RobolectricTestRunner.class)
public class SVQimeiServiceTest {

    @Before
    public void setUp() throws Exception {
        // The network test environment is set up before anything waits on a fetch.
        netenv.NetTestEnv.setUp();
        // SVApplication's start fetches the id too: wait for it, then forget it
        for (long end = System.currentTimeMillis() + 10000; AppUtils.qimei == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        // The stored and in-memory ids are both cleared; otherwise the start's own fetch would
        // decide the outcome.
        KvStore.componentKv.mmkv.remove("qimei36");
        AppUtils.qimei = null;
        // The diagnosis SDK is up before the qimei block runs: the id becomes its guid.
        TestDiag.server();
        SdkConfig config = new SdkConfig();
        config.appId = "app-1";
        config.appKey = "key-1";
        config.loggerAdapter = new LoggerAdapterImpl();
        config.deviceInfoAdapter = new AndroidDeviceInfoAdapter();
        TDosDiagnoseCore.INSTANCE.init(RuntimeEnvironment.getApplication(), config, true);
    }

    /** What SVApplication does with the stored id. */
    private static String start(QimeiCallbacks callbacks) {
        String qimeiCache = SVQimeiService.getQimeiFromKv();
        // A null or empty stored value takes the async path. The return value lets the stored-id
        // test check which path ran.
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
                // Calling super keeps the default handling, which stores the id, before the latch
                // is released.
                super.onQimei(qimei);
                fetched.countDown();
            }
        };

        // An empty string, not null, is expected while no id is known.
        assertEquals("", SVQimeiService.getQimei());
        start(callbacks);
        // A 30-second bound on the fetch; a timeout fails the test rather than hanging it.
        assertTrue(fetched.await(30, TimeUnit.SECONDS));

        // Beacon's id for the app key is the reference: both the in-memory and the stored id must
        // equal it.
        String beaconId = BeaconReport.getInstance().getQimei(SVQimeiService.BEACON_APP_KEY).getQimei36();
        assertEquals(beaconId, SVQimeiService.getQimei());
        assertEquals(beaconId, SVQimeiService.getQimeiFromKv());
    }
}
