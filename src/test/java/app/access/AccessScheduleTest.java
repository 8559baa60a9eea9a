package app.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import acc.AccIpEntry;
import android.os.Handler;
import app.platform.PlatformHandler;
import config.ConfigCenter;
import halleyserver.HalleyServer;
import report.StartupTask;
import schedule.ScheduleClient;
import service.ServiceRegistry;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Access scheduling: the upload start task starts the platform handler, whose dispatch POST to the
 * local server brings a schedule that the scheduler stores and parses and AccessIPManager reads
 * back as ACC entries per proxy domain (which the upload configuration then uses; the domain here
 * is none the uploads ask for, so later upload tests in this process keep their own routes).
 */
@RunWith(RobolectricTestRunner.class)
public class AccessScheduleTest {
    private HalleyServer server;

    @Before
    public void setUp() throws Exception {
        server = new HalleyServer();
        // This is set before the start task runs, so dispatches go to the local server.
        System.setProperty("halley.server", server.url());
        // The context has to be in place before StartupTask starts the platform handler.
        ConfigCenter.context = RuntimeEnvironment.getApplication();
        new StartupTask().run();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void dispatchedScheduleReachesAccessManagerAndUploadConfig() throws Exception {
        server.setUnit("video", "acc-test.example", "127.0.0.1", 14000, "10.0.0.1", 8080);
        refresh();
        // The dispatch runs on the platform thread, so the test polls until the entry appears.
        waitFor(() -> AccessIPManager.INSTANCE.accessIpMap.containsKey("acc-test.example"));

        List<AccIpEntry> entries = ConfigCenter.getInstance().getIpList("acc-test.example");
        assertEquals(1, entries.size());
        assertEquals("127.0.0.1", entries.get(0).address.host);
        assertEquals(14000, entries.get(0).address.port);
        assertEquals("10.0.0.1", entries.get(0).proxyHost);
        assertEquals(NetworkState.networkName, entries.get(0).networkName);
        JsonObject request = server.dispatchRequests().get(server.dispatchRequests().size() - 1);
        assertEquals(8000, request.get("appId").getAsInt());

        // the next request carries the schedule codes kept for this network
        ScheduleClient scheduler = (ScheduleClient) ServiceRegistry.instance.services.get("scheduler");
        // Schedule codes are kept per network name; the next request must send the stored "video"
        // code.
        String codes = scheduler.getValue(NetworkState.networkName);
        int before = server.dispatchRequests().size();
        refresh();
        // This waits for a request newer than those counted before the refresh.
        waitFor(() -> server.dispatchRequests().size() > before);
        assertEquals(new org.json.JSONObject(codes).getString("video"),
                server.dispatchRequests().get(before).getAsJsonObject("proxyScheduleCodes").get("video").getAsString());
    }

    @Test
    public void settingsAreTakenAndAFailedOrRefusedDispatchKeepsTheSchedule() throws Exception {
        server.setUnit("video", "acc-test.example", "127.0.0.1", 15000, "10.0.0.1", 8080);
        server.setSetting("http_platform_start_update_on", "1");
        refresh();
        // This waits for 15000 specifically, since an earlier test in this process may have left
        // another port.
        waitFor(() -> hasPort(15000));
        assertEquals(1, SettingStore.getInt("http_platform_start_update_on", 0, 1, 0));

        server.setUnit("video", "acc-test.example", "127.0.0.1", 16000, "10.0.0.1", 8080);
        // A failing dispatch must not replace the stored 15000 entry with 16000.
        server.setFailing(true);
        int before = server.dispatchRequests().size();
        refresh();
        waitFor(() -> server.dispatchRequests().size() > before);
        server.setFailing(false);
        // A refused result must also keep the stored schedule.
        server.setResult(-1);
        refresh();
        // This waits until the refusal is recorded for this network before checking the port.
        waitFor(() -> PlatformHandler.getRecord(PlatformHandler.instance, NetworkState.networkName).lastCode == -1001);
        assertTrue(hasPort(15000));
        server.setResult(0);
    }

    /**
     * Asks for a dispatch once the platform thread has nothing left to run: a request still running
     * drops, when it ends, the requests asked for meanwhile.
     */
    private static void refresh() throws InterruptedException {
        PlatformHandler platform = PlatformHandler.instance;
        // This repeats because one idle pass can end while a running task has just posted another.
        do {
            idle(platform.handler);
        } while (platform.handler.hasCallbacks(platform.requestTask) || platform.handler.hasCallbacks(platform.checkTask));
        platform.refresh();
    }

    /** Waits until the handler's thread has run all that was posted to it before. */
    public static void idle(Handler handler) throws InterruptedException {
        CountDownLatch idle = new CountDownLatch(1);
        // The handler runs posts in order, so this runnable runs only after everything posted
        // before it.
        handler.post(idle::countDown);
        // The 10-second bound fails the test instead of hanging it when the thread is stuck.
        assertTrue(idle.await(10, TimeUnit.SECONDS));
    }

    private static boolean hasPort(int port) {
        List<AccIpEntry> entries = AccessIPManager.INSTANCE.accessIpMap.get("acc-test.example");
        // This assumes a stored list is never empty.
        return entries != null && entries.get(0).address.port == port;
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms for up to 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
