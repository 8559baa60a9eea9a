/*
 * Checks that PB request statistics given to PhotoHelper.reportRequestStat reach Beacon as
 * nxnetwork_request_stat_event events, through an XYReporter registered on the EventReporter
 * singleton by startReporter. reset runs before and after every test. It swaps the shared
 * pbReporter for a no-op and waits until the PB sender and network service have no tasks. Then it
 * unregisters plugins, marks the reporter not ready and drains the pending queue, so each test
 * starts with nothing queued. Counts are taken relative to a before value because Beacon's
 * reported list outlives each test.
 */
package reporting;

import static org.junit.Assert.assertEquals;

import com.tencent.beacon.event.open.BeaconEvent;
import com.tencent.beacon.event.open.BeaconReport;
import com.tencent.beacon.event.open.EventType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;

import com.tencent.qqlive.modules.vb.networkservice.impl.NetworkInitializer;
import com.tencent.qqlive.modules.vb.networkservice.impl.NetworkServiceManager;
import com.tencent.qqlive.modules.vb.pb.impl.PbRequestSender;
import com.tencent.qqlive.modules.vb.networkservice.service.IVBNetworkService;
import com.tencent.raft.raftframework.RAFT;
import com.tencent.storyverse.SVApplicationTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.support.PhotoHelper;
import app.upload2.LoggerHolder;
import briviro.BriviRoLogger;
import pending.FlushTask;
import pending.PendingReportQueue;
import plugin.ReportPlugin;
import reporter.XYReporter;
import reportparams.ReportParamsCallback;
import stats.CostStats;
import video.report.VideoReportTask;

/** PB request statistics reach Beacon through the DT reporter as SVApplication sets it up. */
@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {

    private static final String EVENT = "nxnetwork_request_stat_event";

    /** Common params as the app's provider gives them: made at start, updated per event. */
    static class Params implements ReportParamsCallback {
        /**
         * Counts onUpdateParams calls; the first event carries 1, which Beacon shows as "1".
         */
        int updates;

        @Override
        public void onEvent(String eventId, Map<String, Object> params) {
        }

        @Override
        public void onCreateParams(Map<String, Object> params) {
            // Put once, when the params are created; the first test checks that it arrives with
            // the event.
            params.put("app_vr", "1.0.20.10179");
        }

        @Override
        public void onUpdateParams(Map<String, Object> params) {
            params.put("updates", ++updates);
        }
    }

    /**
     * SVApplication's start has started the reporter already: each test starts it itself. The app's own
     * PB requests (the start's NAC dispatch to the run's closed port) report their statistics through the
     * PB service's reporter: that is a quiet one here, once the requests under way are done (a request
     * leaves the PB sender's and the network service's tasks only after its statistics are handed over).
     */
    @Before
    @After
    public void reset() throws InterruptedException {
        // Swapped in before the wait, so requests finishing during the wait report nowhere instead
        // of adding events.
        LoggerHolder.pbReporter = new PhotoHelper() {
            @Override
            public void reportRequestStat(CostStats status) {
            }
        };
        NetworkServiceManager network = NetworkServiceManager.NetworkServiceManagerHolder.INSTANCE;
        // The read lock is held while reading the domain task maps, and await polls until both the
        // sender's and every domain's tasks are empty.
        SVApplicationTest.await(() -> {
            network.lock.readLock().lock();
            try {
                return PbRequestSender.InstanceHolder.instance.taskManager.taskMap.isEmpty()
                        && network.networkManagers.values().stream().allMatch(domain -> domain.taskMap.tasks.isEmpty());
            } finally {
                network.lock.readLock().unlock();
            }
        });
        EventReporter.Holder.instance.plugins.clear();
        EventReporter.Holder.instance.ready = false;
        // Runs after ready is set to false, so stats reported before the next startReporter are
        // queued instead of sent.
        PendingReportQueue.Holder.instance.drain();
    }

    /** The DT block of SVApplication.onCreate. */
    private static void startReporter(int threshold) {
        XYReporter.Builder builder = new XYReporter.Builder(new Params());
        // Sets how many events make a batch: 1 sends each event at once, and 10 holds them.
        builder.reportSizeThreshold = threshold;
        builder.reporters.add(new BriviRoLogger());
        XYReporter reporter = new XYReporter(builder);
        EventReporter core = EventReporter.Holder.instance;
        core.configuration = reporter.configuration;
        core.registerPlugins(new ReportPlugin[]{reporter});
        core.notifyInit();
        // Events queued while not ready are flushed only after notifyInit. ready is set last, so
        // anything reported during the flush is still queued.
        if (!PendingReportQueue.Holder.instance.events.isEmpty()) {
            new FlushTask(PendingReportQueue.Holder.instance).run();
        }
        core.ready = true;
    }

    private static CostStats stats(String cmd) {
        CostStats stats = new CostStats();
        stats.srvCmd = cmd;
        stats.retCode = 0;
        return stats;
    }

    private static List<BeaconEvent> reported() {
        List<BeaconEvent> events = new ArrayList<>();
        for (BeaconEvent event : BeaconReport.getInstance().getReportedEvents()) {
            if (EVENT.equals(event.code)) {
                events.add(event);
            }
        }
        return events;
    }

    @Test
    public void requestStatReachesBeaconWithCommonParams() {
        int before = reported().size();
        // Threshold 1 sends the single event at once, as a REALTIME event.
        startReporter(1);

        new PhotoHelper().reportRequestStat(stats("GetFeed"));

        List<BeaconEvent> events = reported();
        assertEquals(before + 1, events.size());
        BeaconEvent event = events.get(events.size() - 1);
        assertEquals(EventType.REALTIME, event.type);
        assertEquals("GetFeed", event.params.get("srv_cmd"));
        assertEquals("pbservice", event.params.get("net_frame"));
        assertEquals("1.0.20.10179", event.params.get("app_vr"));
        // The first update call gives 1, which Beacon shows as "1".
        assertEquals("1", event.params.get("updates"));
    }

    @Test
    public void statsReportedBeforeStartAreSentAtStartInBatches() {
        int before = reported().size();
        PhotoHelper helper = new PhotoHelper();
        helper.reportRequestStat(stats("first"));
        helper.reportRequestStat(stats("second"));
        helper.reportRequestStat(stats("third"));
        // Before startReporter, nothing reaches Beacon.
        assertEquals(before, reported().size());

        // With threshold 2, the flush of three queued events sends first and second; third stays
        // until fourth arrives, and then both go, giving before+4.
        startReporter(2);

        List<BeaconEvent> events = reported();
        // Two made a batch; the third waits for the next event.
        assertEquals(before + 2, events.size());
        assertEquals("first", events.get(before).params.get("srv_cmd"));
        assertEquals("second", events.get(before + 1).params.get("srv_cmd"));
        helper.reportRequestStat(stats("fourth"));
        assertEquals(before + 4, reported().size());
        assertEquals("fourth", reported().get(before + 3).params.get("srv_cmd"));
    }

    @Test
    public void heldEventsGoOutWhenTheAppGoesToTheBackground() {
        netenv.NetTestEnv.setUp();
        IVBNetworkService network = RAFT.get(IVBNetworkService.class);
        // Robolectric gives every test a new Application; the service keeps the one it started with.
        NetworkInitializer.application = RuntimeEnvironment.getApplication();
        new VideoReportTask().run();
        network.startMonitor();
        // Threshold 10 keeps one event held.
        startReporter(10);
        int before = reported().size();

        new PhotoHelper().reportRequestStat(stats("held"));
        assertEquals(before, reported().size());
        // Starting and stopping the only activity sends the app to the background, and the test
        // expects the held event to go out then, below the threshold.
        Robolectric.buildActivity(Activity.class).setup().stop();

        assertEquals(before + 1, reported().size());
        assertEquals("held", reported().get(before).params.get("srv_cmd"));
    }
}
