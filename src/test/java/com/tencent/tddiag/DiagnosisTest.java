/*
 * Drives TDosDiagnoseCore against the shared DiagServer from TestDiag. setUp resets the server and
 * the process-wide UploadTaskStore, marks the active network as validated, points VbLogger at a
 * log directory, and writes one flushed log line that uploads must contain. initDiag starts the
 * core with a chosen app key. uploadLogs sends a type-3 task whose ResourceUploadListener answers
 * a DartResult. await idles the main looper and sleeps, up to 15 s, while background work
 * finishes. The tests check the uploaded zip and status reports, commanded pulls through qimei, a
 * bad signature, and failures that answer false.
 */
package com.tencent.tddiag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import app.resource.ResourceUploadListener;
import com.google.gson.JsonObject;
import com.tencent.qqlive.log.Logger;
import com.tencent.qqlive.log.TestLogs;
import com.tencent.qqlive.modules.vb.log.LogConfig;
import com.tencent.qqlive.modules.vb.log.VbLogger;
import com.tencent.tddiag.core.TDosDiagnoseCore;
import com.tencent.tddiag.upload.UploadTask;
import com.tencent.tddiag.upload.UploadTaskStore;

import diag.LoggerAdapterImpl;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import tddiagserver.DiagServer;
import util.AppUtils;

/** Remote diagnosis against the local log-task server: config pull, colour level, log uploads. */
@RunWith(RobolectricTestRunner.class)
public class DiagnosisTest {

    /**
     * One server for the whole run, comes from TestDiag and is reset in setUp.
     */
    private DiagServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestDiag.server();
        server.reset();
        // the task store is held once per process: an earlier test's finished task leaves it only
        // after its status is sent, and a failed one stays for a retry, which the next init resumes
        if (UploadTaskStore.sp != null) {
            UploadTaskStore.sp.edit().clear().commit();
        }
        app = RuntimeEnvironment.getApplication();
        // Gives the active network the validated capability, so the network counts as usable.
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
        LogConfig logConfig = new LogConfig();
        logConfig.application = app;
        // The log directory lies under the app's external files dir, where uploads collect the
        // .xlog files.
        logConfig.logDirName = app.getExternalFilesDir("") + "/log/";
        // Starts off so that the colour-level test can see a command switch logcat output on.
        logConfig.writeToLogcat = false;
        VbLogger.setConfig(logConfig);
        TestLogs.reopen(app);
        // Written and flushed before any upload, so the line is in a log file by the time it is
        // zipped.
        Logger.getInstance().log(null, "DiagnosisTest", "line before the upload", 2);
        Logger.getInstance().syncFlush(0);
    }

    private void initDiag(String appKey) {
        SdkConfig config = new SdkConfig();
        config.appId = "app-1";
        config.appKey = appKey;
        config.loggerAdapter = new LoggerAdapterImpl();
        config.deviceInfoAdapter = new AndroidDeviceInfoAdapter();
        config.extraInfo = "1.0.20";
        TDosDiagnoseCore.INSTANCE.init(app, config, true);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // The deadline is 15 s. Each round runs the main looper's posted work, then sleeps 20 ms
        // so background threads can progress. The final assert fails the test on timeout.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Plays the Dart side's MethodChannel result. */
    private static final class DartResult implements MethodChannel.Result {
        /**
         * Volatile so that a write made on another thread is seen by await's polling loop.
         */
        volatile Object value;

        @Override public void success(Object result) { value = result; }
        /**
         * Stores the error code in place of a boolean, so assertEquals against TRUE or FALSE fails
         * on an error reply.
         */
        @Override public void error(String code, String message, Object details) { value = code; }
        @Override public void notImplemented() { value = "notImplemented"; }
    }

    /** The user-triggered upload: type 3 over the last 72 hours, as SVMethodChannel "uploadLogs" builds it. */
    private DartResult uploadLogs(long sizeLimit) {
        DartResult result = new DartResult();
        // Timestamps are in seconds. The window is 72 * 3600 = 259200 s back from now.
        long endTs = System.currentTimeMillis() / 1000;
        UploadTask task = new UploadTask();
        task.uploadType = 3;
        task.label = "StoryVerse";
        task.startTimestamp = endTs - 72 * 3600;
        task.endTimestamp = endTs;
        task.listener = new ResourceUploadListener(result);
        // Long.MAX_VALUE lets any log size through, while 1 makes any log too large.
        task.sizeLimit = sizeLimit;
        TDosDiagnoseCore.INSTANCE.uploadLog(task, false);
        return result;
    }

    /**
     * Joins each entry's name, a newline and its UTF-8 text, so contains() can find both file
     * names and log lines.
     */
    private static String zipText(byte[] zip) throws Exception {
        StringBuilder sb = new StringBuilder();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                sb.append(e.getName()).append('\n').append(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        return sb.toString();
    }

    @Test
    public void uploadLogsStoresTheZipOfTheLogFilesAndAnswersTrue() throws Exception {
        initDiag("key-1");
        DartResult result = uploadLogs(Long.MAX_VALUE);

        await(() -> result.value != null);
        assertEquals(Boolean.TRUE, result.value);
        // Exactly one object is stored, under a key starting "TDOSLog_" and ending ".zip".
        Map<String, byte[]> objects = server.objects();
        assertEquals(1, objects.size());
        String key = objects.keySet().iterator().next();
        assertTrue(key.startsWith("TDOSLog_") && key.endsWith(".zip"));
        String text = zipText(objects.get(key));
        assertTrue(text.contains(".xlog"));
        assertTrue(text.contains("line before the upload"));

        // Two status reports: status 1 carrying the task label, then status 2 carrying the stored
        // object's URL, which is the server url + "/cos/" + key.
        List<JsonObject> statuses = server.requests("UpdateLogUploadStatus");
        assertEquals(2, statuses.size());
        assertEquals(1, statuses.get(0).get("upload_status").getAsInt());
        assertEquals("StoryVerse", statuses.get(0).getAsJsonObject("auto_log_info").get("label").getAsString());
        assertEquals(2, statuses.get(1).get("upload_status").getAsInt());
        assertEquals(server.url() + "/cos/" + key, statuses.get(1).get("cos_url").getAsString());
    }

    @Test
    public void qimeiAsGuidPullsConfigAppliesColourLevelAndUploadsCommandedLogs() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        // Colour task 77, with its time argument an hour ahead, and pull task 88, with a one-hour
        // window ending now.
        server.setColorCmd(3, 77, now + 3600);
        server.addPullCmd(88, now - 3600, now);
        initDiag("key-1");
        // Nothing is applied before a guid is known.
        assertFalse(VbLogger.config.writeToLogcat);

        // Setting qimei starts the config pull, with the qimei as guid.
        AppUtils.setQimei("qimei-abc");

        await(() -> server.requests("UpdateLogConfigStatus").size() == 1 && server.objects().size() == 1);
        assertTrue(VbLogger.config.writeToLogcat);
        JsonObject get = server.requests("GetLogConfig").get(0);
        assertEquals("qimei-abc", get.getAsJsonObject("client_info").get("guid").getAsString());
        // The first pull sends version "0".
        assertEquals("0", get.get("version").getAsString());
        JsonObject ack = server.requests("UpdateLogConfigStatus").get(0);
        assertEquals(77, ack.getAsJsonObject("color_log_cmd_info").get("color_task_id").getAsLong());
        assertEquals(88, ack.getAsJsonArray("pull_log_cmd_infos").get(0).getAsJsonObject().get("pull_task_id").getAsLong());
        await(() -> server.requests("UpdateLogUploadStatus").size() == 2);
        JsonObject start = server.requests("UpdateLogUploadStatus").get(0);
        // A commanded pull uploads as type 1, while the user-triggered upload is type 3.
        assertEquals(1, start.get("upload_type").getAsInt());
        assertEquals(88, start.getAsJsonObject("pull_log_cmd_info").get("pull_task_id").getAsLong());
    }

    @Test
    public void aBadSignatureAppliesNothingAndTheNextPullWaits() throws Exception {
        server.setColorCmd(3, 77, System.currentTimeMillis() / 1000 + 3600);
        // A key the server does not hold makes the signature check fail.
        initDiag("wrong-key");

        AppUtils.setQimei("qimei-bad-sign");

        // the failure is reported to the ATTA endpoint (code 512, status 0) with the server's message
        await(() -> server.reports().stream().anyMatch(r -> "512".equals(r.get("code"))));
        // The 512 report carries status "0" and the server's message in extra4.
        Map<String, String> report = server.reports().stream().filter(r -> "512".equals(r.get("code"))).findFirst().get();
        assertEquals("0", report.get("status"));
        assertEquals("5 bad sign", report.get("extra4"));
        assertFalse(VbLogger.config.writeToLogcat);
        // No GetLogConfig is recorded and logcat stays off, so nothing from the colour command was
        // applied.
        assertTrue(server.requests("GetLogConfig").isEmpty());
        // The next-check time, in seconds under "next_check_" plus the qimei, lies in the future,
        // so the following pull is held back.
        long nextCheck = app.getSharedPreferences("tddiag_config_record", 0).getLong("next_check_qimei-bad-sign", 0);
        assertTrue(nextCheck > System.currentTimeMillis() / 1000);
    }

    @Test
    public void aFailingServerOrTooLargeLogsAnswerFalse() throws Exception {
        initDiag("key-1");
        server.setFailing(true);
        // While the server fails, the listener answers false.
        DartResult failed = uploadLogs(Long.MAX_VALUE);
        await(() -> failed.value != null);
        assertEquals(Boolean.FALSE, failed.value);

        server.setFailing(false);
        // With a limit of 1 byte, the logs are too large. The answer is false and nothing is
        // stored.
        DartResult tooLarge = uploadLogs(1);
        await(() -> tooLarge.value != null);
        assertEquals(Boolean.FALSE, tooLarge.value);
        assertTrue(server.objects().isEmpty());
    }
}
