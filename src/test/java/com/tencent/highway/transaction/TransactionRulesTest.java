/*
 * Checks three rules of the upload engine against Robolectric's connectivity shadow and a
 * HighwayServer set to stall. One test rebuilds the segment configuration under Wi-Fi, LTE and
 * UMTS, then builds it again after a refreshed default segment size. The other test submits a
 * missing file, an empty file and a real one, then idles until the real one's transaction reports
 * a failure. tearDown empties ConfigCenter and clears the server property so that settings do not
 * carry into the next test.
 */
package com.tencent.highway.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.tencent.highway.config.HwNetSegConf;

import config.ConfigCenter;

import diag.logconfig.ConnManager;

import highwayserver.HighwayServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import transfer.ServerConfig;

import upload.config.UploadConfigManager;

/** Rules of the highway engine: segmenting by network type, submit checks, the total timeout. */
@RunWith(RobolectricTestRunner.class)
public class TransactionRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        ConfigCenter.getInstance().configs.clear();
        System.clearProperty("highway.server");
    }

    /**
     * Replaces the active network with a connected one of the given type and subtype; since the
     * built configurations differ, buildSegConf reads the network each time it is called.
     */
    private void network(int type, int subtype) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, true,
                NetworkInfo.State.CONNECTED));
    }

    @Test
    public void segmentSizeFollowsTheNetworkTypeAndTheClampedSettings() {
        UploadConfigManager config = UploadConfigManager.getInstance(context, ConnManager.UPLOAD_TYPE);
        network(ConnectivityManager.TYPE_WIFI, 0);
        HwNetSegConf wifi = config.buildSegConf(context);
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        HwNetSegConf g4 = config.buildSegConf(context);
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS);
        HwNetSegConf g3 = config.buildSegConf(context);
        System.setProperty("upload_default_seg_size", "100");
        ConfigCenter.getInstance().refresh();
        // refresh takes the value in while the property is set; the property is cleared again at
        // once, yet the next build, on the UMTS network set last, still uses the value.
        System.clearProperty("upload_default_seg_size");
        HwNetSegConf clamped = config.buildSegConf(context);

        // Wi-Fi and LTE both get 128 KiB segments, UMTS gets 32 KiB with 8 segments, and the
        // configured 100 comes out as 1024.
        assertEquals(131072, wifi.segSize);
        assertEquals(131072, g4.segSize);
        assertEquals(32768, g3.segSize);
        assertEquals(8, g3.segNum);
        assertEquals(1024, clamped.segSize);
    }

    /**
     * Collects only the codes passed to onFailed; the other callbacks do nothing.
     */
    private static class Result implements ServerConfig {
        final List<Integer> failures = new ArrayList<>();

        public void onStarted(int transId) {}

        public void onSessionKey(byte[] sessionKey) {}

        public void onProgress(long uploadedBytes, long fileSize, long speed) {}

        public void onSuccess(String vid, List<String> urls, byte[] response) {}

        public void onFailed(int errorCode, byte[] response) {
            failures.add(errorCode);
        }
    }

    @Test
    public void submitRefusesMissingOrEmptyFilesAndATransactionFailsAfterItsTotalTimeout() throws Exception {
        HighwayServer server = new HighwayServer();
        server.stall = true;
        System.setProperty("highway.server", server.address());
        ConnManager engine = new ConnManager(context);
        File empty = new File(context.getFilesDir(), "empty.mp4");
        new FileOutputStream(empty).close();
        File video = new File(context.getFilesDir(), "v.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[40000]);
        }
        VideoUploadInfo info = new VideoUploadInfo(7, "svc", "r".getBytes(), "t".getBytes());
        Result result = new Result();
        UploadFile upload = new UploadFile(video.getPath(), info, result);
        upload.timeOut = 8000;

        // These refusals come back as return codes rather than through onFailed, which is why the
        // shared Result ends up holding just one failure.
        int missing = engine.transactionManager.submitTransactionTask(new UploadFile(new File(context.getFilesDir(), "none").getPath(), info, result));
        int nothing = engine.transactionManager.submitTransactionTask(new UploadFile(empty.getPath(), info, result));
        int submitted = engine.transactionManager.submitTransactionTask(upload);
        long end = System.currentTimeMillis() + 40000;
        // Polls for up to 40 s, well past the 8000 timeout set on the upload.
        while (result.failures.isEmpty() && System.currentTimeMillis() < end) {
            // the clock moves no faster than real time, so the connection has its time to send
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        server.close();

        assertEquals(9043, missing);
        assertEquals(9071, nothing);
        assertEquals(0, submitted);
        // The stalled server must have received data frames, so the 9080 failure came after
        // sending had begun.
        assertTrue(server.dataFrames.get() > 0);
        assertEquals(List.of(9080), result.failures);
    }
}
