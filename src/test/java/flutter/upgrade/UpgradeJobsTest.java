/*
 * Runs the upgrade plugin's pigeon calls against a local StrategyServer, whose address is passed
 * through "upgrade.server". setUp resets state on the UpgradeSdk singleton and
 * ReportParam.reported, calls initialize on a new engine, and subscribes a Dart-side handler that
 * decodes every CoreEvents event into events. tearDown cancels that subscription and stops the
 * server. check forces a remote strategy request, and queueUnforced queues a check that does not
 * force one. download plays the system download manager. Each returns after waiting for the next
 * event or download, via waitFor, which idles the main looper with a 10 s deadline.
 */
package flutter.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pigeon.DartSide.call;
import static pigeon.DartSide.result;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import app.upgrade.UpgradeSdk;

import com.tencent.upgrade.bean.ReportParam;

import download.DefaultDownloader;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import task.UpdateCheckTask;

import upgradeserver.StrategyServer;

/** The upgrade jobs from Dart: initialize, checkUpgrade against the local strategy server, startDownload and install. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeJobsTest {
    private static final String API = "dev.flutter.pigeon.FlutterUpgradeAPI.";
    private static final String EVENTS = "flutter.io/upgradeservice/CoreEvents";
    /**
     * The APK body the server serves. download checks the fetched body against it, then writes
     * either these bytes or others, which drives the MD5 check.
     */
    private static final byte[] APK = "apk bytes of 1.1.0".getBytes(StandardCharsets.UTF_8);

    private final List<Map<String, Object>> events = new ArrayList<>();
    private StrategyServer server;
    private FlutterEngine engine;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new StrategyServer();
        System.setProperty("upgrade.server", server.url());
        app = RuntimeEnvironment.getApplication();
        // Singleton state from earlier tests is reset so that initialize runs again and no old
        // strategy or report remains.
        UpgradeSdk.getInstance().initialized = false;
        UpgradeSdk.getInstance().strategyCache.strategy = null;
        ReportParam.reported.clear();
        engine = new FlutterEngine(app);
        UpgradeMessages.InitRequest init = new UpgradeMessages.InitRequest();
        init.appId = "app";
        init.userId = "user";
        init.allowDownloadOverMobile = true;
        init.debugMode = false;
        // Sends initialize as Dart would, encoded with the upgrade codec, and hands the reply to
        // result.
        result(call(engine, API + "initialize", UpgradeMessages.UpgradeMessageCodec.INSTANCE, init));
        BinaryMessenger dart = engine.getDartExecutor().getDartMessenger();
        // The handler is registered before "listen" is sent, so events released on listen reach
        // the list.
        dart.setMessageHandler(EVENTS, (message, reply) -> events.add(eventOf(message)));
        dart.send(EVENTS, StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("listen", null)), null);
    }

    @After
    public void tearDown() {
        engine.getDartExecutor().getDartMessenger().send(EVENTS, StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("cancel", null)), null);
        System.clearProperty("upgrade.server");
        server.stop();
    }

    @Test
    public void newerVersionOnTheServerReachesDart() {
        server.setNewest(2, 0, "1.1.0", "sv-1.1.0.apk", APK);

        Map<String, Object> event = check();

        assertEquals("onReceiveStrategy", event.get("event"));
        assertEquals("1.1.0.2", event.get("appVersion"));
        assertEquals(server.url() + "/apk/sv-1.1.0.apk", event.get("apkUrl"));
        assertEquals("tactics-2.0", event.get("policyId"));
        // The first request carries the app's own versionCode "1" header and strategyType 1.
        assertEquals("1", server.requests().get(0).getAsJsonObject("headers").get("versionCode").getAsString());
        assertEquals(1, server.requests().get(0).get("strategyType").getAsInt());
    }

    @Test
    public void sameVersionIsNoStrategy() {
        server.setNewest(1, 0, "1.0.0", "sv-1.0.0.apk", APK);

        assertEquals("onReceivedNoStrategy", check().get("event"));
        // The same version answers onReceivedNoStrategy and leaves nothing cached.
        assertNull(UpgradeSdk.getInstance().strategyCache.strategy);
    }

    @Test
    public void serverErrorIsOnFail() {
        server.setFailing(true);

        Map<String, Object> event = check();

        assertEquals("onFail", event.get("event"));
        // The failing server's 500 arrives as the string errorCode.
        assertEquals("500", event.get("errorCode"));
    }

    @Test
    public void downloadedApkIsCheckedAndInstalled() throws Exception {
        server.setNewest(2, 0, "1.1.0", "sv-1.1.0.apk", APK);
        check();

        String path = download(APK);
        // The install intent shows up only once an activity has been set up after the download
        // completed.
        Robolectric.buildActivity(Activity.class).setup();

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is opened through the package's ".UpdateFileProvider" authority.
        assertEquals(app.getPackageName() + ".UpdateFileProvider", install.getData().getAuthority());
        assertTrue(path.endsWith("/sv-1.1.0.apk"));
        // The last report is an install with result 0.
        assertEquals("install", ReportParam.reported.get(ReportParam.reported.size() - 1).eventType);
        assertEquals(0, ReportParam.reported.get(ReportParam.reported.size() - 1).eventResult);
    }

    @Test
    public void apkWithAnotherMd5IsNotInstalled() throws Exception {
        server.setNewest(2, 0, "1.1.0", "sv-1.1.0.apk", APK);
        check();

        // These bytes differ from APK, so their MD5 does not match. No activity starts and no
        // install is reported.
        download("something else".getBytes(StandardCharsets.UTF_8));
        Robolectric.buildActivity(Activity.class).setup();

        assertNull(shadowOf(app).getNextStartedActivity());
        for (ReportParam report : ReportParam.reported) {
            assertTrue(!"install".equals(report.eventType));
        }
    }

    @Test
    public void cachedStrategyServesUntilItExpires() {
        server.setNewest(2, 0, "1.1.0", "sv-1.1.0.apk", APK);
        check();
        UpgradeSdk sdk = UpgradeSdk.getInstance();

        // While the strategy is fresh, the unforced check is answered from cache, with no new
        // request.
        Map<String, Object> cached = queueUnforced();
        int requestsWhileValid = server.requests().size();
        // Moving receiveMoment back 25 hours makes the strategy expired, so the next unforced
        // check asks the server again, for 2 requests in all.
        sdk.getStrategy().receiveMoment -= 25L * 3600 * 1000;
        queueUnforced();

        assertEquals("onReceiveStrategy", cached.get("event"));
        assertEquals(1, requestsWhileValid);
        assertEquals(2, server.requests().size());
    }

    private Map<String, Object> check() {
        UpgradeMessages.StrategyRequest request = new UpgradeMessages.StrategyRequest();
        request.headers = Collections.emptyMap();
        request.forceRemoteStrategy = true;
        result(call(engine, API + "checkUpgrade", UpgradeMessages.UpgradeMessageCodec.INSTANCE, request));
        return nextEvent();
    }

    private Map<String, Object> queueUnforced() {
        UpgradeSdk sdk = UpgradeSdk.getInstance();
        // The task is added while holding the deque's own monitor, then process() runs the queue.
        synchronized (sdk.processor.client.tasks) {
            sdk.processor.client.tasks.addLast(new UpdateCheckTask(false, new HashMap<>(), UpgradeDispatcher.Holder.instance));
        }
        sdk.processor.client.process();
        return nextEvent();
    }

    // Plays the system download manager: fetches the enqueued URL into the destination file and
    // reports the download as done.
    private String download(byte[] served) throws Exception {
        // An empty UrlMessage is sent. The body check below shows the download URL came from the
        // checked strategy.
        result(call(engine, API + "startDownload", UpgradeMessages.UpgradeMessageCodec.INSTANCE, new UpgradeMessages.UrlMessage()));
        DefaultDownloader downloader = (DefaultDownloader) UpgradeSdk.getInstance().downloader;
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(manager);
        DownloadManager.Request request = shadow.getRequest(downloader.downloadId);
        Uri destination = shadowOf(request).getDestination();
        byte[] body;
        // Fetches the enqueued URL from the live server, just as the download manager would.
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
            body = in.readAllBytes();
        }
        assertEquals(new String(APK, StandardCharsets.UTF_8), new String(body, StandardCharsets.UTF_8));
        // The caller's bytes are written, not the fetched body, so the test decides whether the
        // MD5 matches.
        try (FileOutputStream out = new FileOutputStream(destination.getPath())) {
            out.write(served);
        }
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Notifying the download's content URI and idling the looper lets the downloader's
        // observer see the successful status.
        app.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads/" + downloader.downloadId), null);
        shadowOf(Looper.getMainLooper()).idle();
        return destination.getPath();
    }

    private Map<String, Object> nextEvent() {
        int seen = events.size();
        // Waits for an event beyond the count at call time, then returns that first new event.
        waitFor(() -> events.size() > seen);
        return events.get(seen);
    }

    private static void waitFor(BooleanSupplier condition) {
        // Idles the main looper and sleeps 10 ms per round. It throws AssertionError after 10 s,
        // or if interrupted.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> eventOf(java.nio.ByteBuffer message) {
        return (Map<String, Object>) StandardMethodCodec.INSTANCE.decodeEnvelope(message);
    }
}
