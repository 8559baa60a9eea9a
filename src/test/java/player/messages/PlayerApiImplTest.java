/*
 * Robolectric tests that drive the player's pigeon channels the way Dart would, against one local
 * video-info HTTP server shared by the whole class. Each test gets a fresh engine and player from
 * setUp, which also subscribes to that player's per-texture event channel. Tests then send calls
 * through dart and read typed replies, while asynchronous outcomes are polled out of the collected
 * events list with awaitEvent. The server's URL is published through the vinfo.server system
 * property before any test runs, so vid data sources resolve against it; videos added by one test
 * stay registered for later ones.
 */
package player.messages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pigeon.DartSide.call;
import static pigeon.DartSide.result;

import android.os.Looper;

import com.tencent.beacon.event.open.BeaconEvent;
import com.tencent.beacon.event.open.BeaconReport;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.StandardMethodCodec;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vinfoserver.VideoInfoServer;

/** The player channels ("dev.flutter.pigeon.FlutterThumbPlayerAPI.*") served by PlayerApiImpl, called from Dart. */
@RunWith(RobolectricTestRunner.class)
public class PlayerApiImplTest {
    private static final String PREFIX = "dev.flutter.pigeon.FlutterThumbPlayerAPI.";
    private static VideoInfoServer server;
    private static String clip;
    /**
     * Every envelope decoded from the core events channel, in arrival order. JUnit builds a new
     * instance per test method, so each test starts with an empty list.
     */
    private final List<Map<String, Object>> events = new ArrayList<>();
    private FlutterEngine engine;
    private long textureId;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new VideoInfoServer();
        // The property must be set before any player resolves a vid. stopServer clears it so later
        // test classes don't inherit it.
        System.setProperty("vinfo.server", server.url());
        server.addVideo("clip", 60_000, new byte[10]);
        // Direct media URL on the server; tests pass it with isVid false so no play-info lookup is
        // made.
        clip = server.url() + "/media/clip.mp4";
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("vinfo.server");
        server.stop();
    }

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() {
        engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        // The textureId returned by create keys every later call and the event channel's name.
        textureId = ((Messages2.PlayerIdMessage) result(dart("create"))).textureId;
        String channel = "flutter.io/FSPPlayer/CoreEvents" + textureId;
        BinaryMessenger messenger = engine.getDartExecutor().getDartMessenger();
        // The handler is registered before listen is sent, so events emitted as soon as the stream
        // opens are captured; the listen reply itself is ignored.
        messenger.setMessageHandler(channel,
                (message, reply) -> events.add((Map<String, Object>) StandardMethodCodec.INSTANCE.decodeEnvelope(message)));
        messenger.send(channel, StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("listen", null)), null);
    }

    private Object dart(String method, Object... args) {
        // Prefixes the method with the FlutterThumbPlayerAPI channel base and encodes the
        // arguments with the Messages2 codec.
        return call(engine, PREFIX + method, Messages2.MessageCodec.INSTANCE, args);
    }

    private Messages2.PlayerIdMessage id() {
        Messages2.PlayerIdMessage message = new Messages2.PlayerIdMessage();
        message.textureId = textureId;
        return message;
    }

    private Messages2.DataSourceMessage source(String value, boolean isVid) {
        Messages2.DataSourceMessage message = new Messages2.DataSourceMessage();
        message.textureId = textureId;
        message.value = value;
        message.isVid = isVid;
        return message;
    }

    private long value(String method, Object arg) {
        // Used for states, positions, durations and download task ids, all of which come back as
        // IntValueMessage.
        return ((Messages2.IntValueMessage) result(dart(method, arg))).value;
    }

    private void seek(long positionMs) {
        Messages2.PropertyMessage message = new Messages2.PropertyMessage();
        message.textureId = textureId;
        message.value = positionMs;
        result(dart("seekTo", message));
    }

    private Map<String, Object> awaitEvent(String name) throws InterruptedException {
        return awaitEvent(name, null);
    }

    /** The first event of that name (and state, when one is given) Dart got. */
    private Map<String, Object> awaitEvent(String name, Integer state) throws InterruptedException {
        // Up to 2000 rounds, each idling the main looper so queued sends reach the handler, then
        // sleeping 10 ms: about 20 s at most. Each round rescans the whole list, so an event that
        // arrived earlier still matches.
        for (int i = 0; i < 2000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Map<String, Object> event : events) {
                // state uses equals, so the event's state must decode as an Integer to match.
                if (name.equals(event.get("event")) && (state == null || state.equals(event.get("state")))) {
                    return event;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no " + name + " " + state + " in " + events);
    }

    @Test
    public void createOpenPlay() throws Exception {
        result(dart("setDataSource", source(clip, false)));
        // State is 3 straight after setDataSource, 4 once onPrepared arrives, and 5 after play.
        assertEquals(3, value("getCurrentState", id()));

        Map<String, Object> prepared = awaitEvent("onPrepared");
        assertEquals(4, value("getCurrentState", id()));
        result(dart("play", id()));

        assertEquals(5, value("getCurrentState", id()));
        // 60 000 is the duration the clip was registered with in startServer.
        assertEquals(60_000, ((Number) prepared.get("duration")).longValue());
        assertEquals(1280, prepared.get("width"));
        assertEquals(60_000, value("getPlayableDurationMs", id()));
    }

    @Test
    public void vidSourceResolvesThroughTheVideoInfoServer() throws Exception {
        // isVid true sends the value through the server's /getvinfo lookup instead of using it as
        // a URL.
        server.addVideo("v100", 60_000, new byte[10]);
        result(dart("setDataSource", source("v100", true)));

        awaitEvent("onPrepared");

        assertEquals(4, value("getCurrentState", id()));
    }

    @Test
    public void playAndPauseOnlyFromTheirStates() throws Exception {
        // play with no source leaves state 0; play before onPrepared keeps 3; pause from 4 keeps
        // 4; pause from 5 gives 6; stop gives 8.
        result(dart("play", id()));
        assertEquals(0, value("getCurrentState", id()));
        result(dart("setDataSource", source(clip, false)));
        result(dart("play", id()));
        assertEquals(3, value("getCurrentState", id()));
        awaitEvent("onPrepared");
        result(dart("pause", id()));
        assertEquals(4, value("getCurrentState", id()));

        result(dart("play", id()));
        result(dart("pause", id()));
        assertEquals(6, value("getCurrentState", id()));
        result(dart("play", id()));
        assertEquals(5, value("getCurrentState", id()));
        result(dart("stop", id()));
        assertEquals(8, value("getCurrentState", id()));
    }

    @Test
    public void seekStaysWithinTheMedium() throws Exception {
        result(dart("setDataSource", source(clip, false)));
        awaitEvent("onPrepared");
        result(dart("play", id()));

        seek(20_000);
        assertEquals(20_000, value("getCurrentPositionMs", id()));
        // A target past the 60 000 ms duration is held at the end.
        seek(90_000);
        assertEquals(60_000, value("getCurrentPositionMs", id()));
        // past 2^31 ms the position wraps to a negative int
        seek(3_000_000_000L);
        // 3 000 000 000 exceeds 2 147 483 647, and the resulting position is expected to be 0.
        assertEquals(0, value("getCurrentPositionMs", id()));
    }

    @Test
    public void completeStopAndAMissingMediumReachDart() throws Exception {
        result(dart("setDataSource", source(clip, false)));
        awaitEvent("onPrepared");
        result(dart("play", id()));
        // Seeking to the end is expected to emit state 7; play then stop emits 8, and a file that
        // does not exist emits 9.
        seek(60_000);
        awaitEvent("onStateChanged", 7);

        result(dart("play", id()));
        result(dart("stop", id()));
        awaitEvent("onStateChanged", 8);

        String missing = new File(RuntimeEnvironment.getApplication().getFilesDir(), "missing.mp4").getPath();
        result(dart("setDataSource", source(missing, false)));
        awaitEvent("onStateChanged", 9);
        assertEquals(9, value("getCurrentState", id()));
    }

    @Test
    public void offlineDownloadFinishesAtDart() throws Exception {
        byte[] video = new byte[100_000];
        // Bytes follow i mod 256, so the read-back comparison catches misplaced or truncated data.
        for (int i = 0; i < video.length; i++) {
            video[i] = (byte) i;
        }
        server.addVideo("v200", 30_000, video);

        long taskId = value("startDownload", source("v200", true));

        Map<String, Object> finish = awaitEvent("onDownloadFinish");
        assertEquals(taskId, ((Number) finish.get("taskId")).longValue());
        assertEquals("v200", finish.get("vid"));
        assertArrayEquals(video, Files.readAllBytes(new File((String) finish.get("filePath")).toPath()));
        // Progress is looked up after finish; because awaitEvent scans all collected events,
        // earlier progress events still match.
        Map<String, Object> progress = awaitEvent("onDownloadProgressUpdate");
        assertEquals(100_000L, ((Number) progress.get("totalSizeByte")).longValue());

        // The fileId from the finish event travels in the value of a DataSourceMessage with isVid
        // false.
        result(dart("removeStorageCache", source((String) finish.get("fileId"), false)));
        assertTrue(!new File((String) finish.get("filePath")).exists());
    }

    @Test
    public void anOfflineDownloadOfAnUnsupportedFormatFailsAtDart() throws Exception {
        // Format 304 replaces the default 101 in the play info; the download must then report
        // onDownloadError carrying the same taskId.
        server.addVideo("v304", 30_000, new byte[100], 304);

        long taskId = value("startDownload", source("v304", true));

        Map<String, Object> error = awaitEvent("onDownloadError");
        assertEquals(taskId, ((Number) error.get("taskId")).longValue());
    }

    private List<BeaconEvent> qualityReports() {
        // Reports with code actSuperPlayer. Tests compare against a count taken first, because the
        // list may already hold reports from earlier tests.
        return BeaconReport.getInstance().getReportedEvents().stream()
                .filter(event -> "actSuperPlayer".equals(event.code)).collect(Collectors.toList());
    }

    @Test
    public void stopReportsThePlaybackQualityOnce() throws Exception {
        int before = qualityReports().size();
        result(dart("setDataSource", source(clip, false)));
        awaitEvent("onPrepared");
        result(dart("play", id()));
        seek(10_000);
        seek(40_000);

        result(dart("stop", id()));
        // The second setDataSource must not add another report; the expected total stays before +
        // 1.
        result(dart("setDataSource", source(clip, false)));

        List<BeaconEvent> reports = qualityReports();
        assertEquals(before + 1, reports.size());
        Map<String, String> params = reports.get(reports.size() - 1).params;
        assertEquals("2", params.get("param_seekCount"));
        assertEquals("40000", params.get("param_seekDuration"));
        assertEquals("40000", params.get("param_stopPosition"));
        // 40 000 / 60 000f is formatted with String.valueOf, so the expected text matches the
        // float's own rendering.
        assertEquals(String.valueOf(40_000 / 60_000f), params.get("param_seekPercent"));
    }

    @Test
    public void aVidPlayedToTheEndReportsItsMediumAndIsResolvedOnce() throws Exception {
        server.addVideo("v300", 60_000, new byte[2048]);
        result(dart("setDataSource", source("v300", true)));
        awaitEvent("onPrepared");
        result(dart("play", id()));
        // past the end: the medium completes at 60 s
        seek(90_000);
        awaitEvent("onStateChanged", 7);

        List<BeaconEvent> reports = qualityReports();
        Map<String, String> params = reports.get(reports.size() - 1).params;
        assertEquals("v300", params.get("param_vid"));
        assertEquals(server.url() + "/media/v300.mp4", params.get("param_url"));
        assertEquals("60000", params.get("param_duration"));
        // "2048" is the filesize the server reports for the 2048 bytes registered above.
        assertEquals("2048", params.get("param_fileSize"));
        assertEquals("true", params.get("param_hadStart"));
        assertEquals("0", params.get("param_playDuration"));

        // played again, the vid comes from the video-info cache
        events.clear();
        result(dart("setDataSource", source("v300", true)));
        awaitEvent("onPrepared");
        // Counts /getvinfo requests for v300 over the server's lifetime; exactly one means the
        // second setDataSource did not query the server again.
        assertEquals(1, server.requests().stream().filter(uri -> "v300".equals(uri.getQueryParameter("vid"))).count());
    }
}
