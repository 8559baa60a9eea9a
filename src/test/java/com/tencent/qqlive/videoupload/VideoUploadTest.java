/*
 * Drives the video upload service the way Dart does, one pigeon call per method, against a local
 * HighwayServer that each test gets fresh in setUp. Every progress message the service sends to
 * Dart lands in the events list, and the tests poll that list while the helpers advance the main
 * looper's clock. Checks then read what the server received: its sessions, the byte data and
 * data-frame counts. The tests also steer the server through its stallAt, stall and failNext
 * switches. setUp must run in order: server first, then its address in the system property, then
 * the engine and its progress handler, and only then the init call.
 */
package com.tencent.qqlive.videoupload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pigeon.DartSide.call;
import static pigeon.DartSide.result;

import android.os.Looper;



import highwayserver.HighwayServer;

import com.tencent.trouter.engine.EngineManager;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BasicMessageChannel;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;



/**
 * Video upload from Dart: "VideoUploadServiceApi.*" registered as SvFlutterPlugin registers them,
 * through VideoUploadManager, the task store, the highway engine and its TCP connections to the
 * local highway server; progress comes back on "VideoUploadFlutterApi.onUploadProgressChanged".
 */
@RunWith(RobolectricTestRunner.class)
public class VideoUploadTest {
    /**
     * The prefix of each service channel name; dart() appends the method name to it.
     */
    private static final String API = "dev.flutter.pigeon.VideoUploadServiceApi.";
    private HighwayServer server;
    private FlutterEngine engine;
    /**
     * Every UploadInfo Dart receives, in arrival order. Being copy-on-write, it lets the await
     * conditions and streams iterate while the channel handler appends, without a
     * ConcurrentModificationException.
     */
    private final List<VideoUploadApi.UploadInfo> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new HighwayServer();
        // Set before the engine exists and before init, so the address is already in place for any
        // code that reads it during startup.
        System.setProperty("highway.server", server.address());
        // an engine as the app creates it; SvFlutterPlugin (attached by SVApplication) wires the upload service
        engine = EngineManager.INSTANCE.createGroupEngine().engine;
        new BasicMessageChannel<>(engine.getDartExecutor().getDartMessenger(), "dev.flutter.pigeon.VideoUploadFlutterApi.onUploadProgressChanged",
                VideoUploadApi.UploadInfoCodec.INSTANCE).setMessageHandler((message, reply) -> {
                    // Element 1 of the incoming list carries the UploadInfo; only that element is
                    // kept.
                    events.add((VideoUploadApi.UploadInfo) ((List<?>) message).get(1));
                    // Replies to every message, so the sender is never left waiting for an answer.
                    reply.reply(null);
                });
        // result unwraps the reply; init must have answered before any test calls startTask.
        result(dart("init", false));
    }

    @After
    public void tearDown() throws Exception {
        // Clears the property so nothing later in the same JVM picks up a closed server's address.
        System.clearProperty("highway.server");
        server.close();
    }

    private Object dart(String method, Object arg) {
        // Every argument, a request or a plain task key, goes through UploadRequestCodec on the
        // channel for that method.
        return call(engine, API + method, VideoUploadApi.UploadRequestCodec.INSTANCE, arg);
    }

    private static byte[] file(File path, int size) throws Exception {
        byte[] data = new byte[size];
        // Seeding with the size makes the content repeatable: the same size always gives the same
        // bytes. The returned copy is what the server's stored data is compared with.
        new Random(size).nextBytes(data);
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(data);
        }
        return data;
    }

    private static VideoUploadApi.UploadRequest request(String taskKey, File path) {
        // Only the task key and the path vary between requests. All share group g1, which
        // queryByGroup relies on.
        VideoUploadApi.UploadRequest request = new VideoUploadApi.UploadRequest();
        request.filePath = path.getPath();
        request.bizId = 7L;
        request.bizToken = "token";
        request.serviceType = "svc";
        request.reqId = "r1";
        request.taskKey = taskKey;
        request.groupKey = "g1";
        request.authInfo = new byte[]{1};
        request.businessInfo = new byte[]{2};
        request.vuid = 99L;
        request.title = "title";
        return request;
    }

    /** Runs the main looper (and the clock) until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        await(condition, Duration.ofMillis(10));
    }

    /** As await, moving the clock by step each round (the rounds slow down on a loaded machine). */
    private static void await(BooleanSupplier condition, Duration step) throws InterruptedException {
        // Real time bounds the wait at 20 seconds, whatever simulated time has passed.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Moves simulated time by step so the service's delayed work runs. The 10 ms real
            // sleep that follows lets the upload threads and the server make progress.
            shadowOf(Looper.getMainLooper()).idleFor(step);
            Thread.sleep(10);
        }
    }

    private VideoUploadApi.UploadInfo last(VideoUploadApi.UploadState state) {
        // Scans from the newest event back, so a state reached several times yields its latest
        // report; returns null if that state never appeared.
        for (int n = events.size() - 1; n >= 0; n--) {
            if (events.get(n).state == state) {
                return events.get(n);
            }
        }
        return null;
    }

    @Test
    public void startTaskUploadsTheFileAndReportsProgressAndTheVid() throws Exception {
        File path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "a.mp4");
        byte[] data = file(path, 300000);

        VideoUploadApi.UploadInfo started = (VideoUploadApi.UploadInfo) result(dart("startTask", request("k1", path)));
        await(() -> last(VideoUploadApi.UploadState.suc) != null);

        assertEquals("k1", started.taskKey);
        VideoUploadApi.UploadInfo done = last(VideoUploadApi.UploadState.suc);
        // The final event's vid names the server session, and that session's bytes must match the
        // file exactly.
        HighwayServer.Session session = server.sessionByVid(done.vid);
        assertNotNull(session);
        assertArrayEquals(data, session.data);
        assertEquals(Long.valueOf(300000), done.uploadedBytes);
        assertEquals("http://" + server.address() + "/" + done.vid + ".mp4", done.cosUrls.get(0));
        // progress reached Dart while uploading, rising to the whole file
        long uploading = events.stream().filter(e -> e.state == VideoUploadApi.UploadState.uploading).count();
        // At least two uploading reports, so progress arrived during the transfer and not only at
        // the end.
        assertTrue(uploading > 1);
    }

    @Test
    public void stoppedTaskResumesFromTheSavedSessionAndCancelForgetsIt() throws Exception {
        File path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "b.mp4");
        byte[] data = file(path, 400000);
        // The server holds the transfer once 100000 bytes have come in, so the task is still
        // running when it is stopped.
        server.stallAt = 100000;
        result(dart("startTask", request("k2", path)));
        await(() -> {
            VideoUploadApi.UploadInfo info = last(VideoUploadApi.UploadState.uploading);
            // uploadedBytes may be null on an uploading event, so it is checked before comparing.
            return info != null && info.uploadedBytes != null && info.uploadedBytes >= 100000;
        });

        VideoUploadApi.UploadInfo stopped = (VideoUploadApi.UploadInfo) result(dart("stopTask", "k2"));
        await(() -> last(VideoUploadApi.UploadState.stopped) != null);
        // The only session's range is what the server holds at the stop; it sets the frame bound
        // checked after the resume.
        long sent = server.sessions.values().iterator().next().range;
        VideoUploadApi.UploadInfo queried = (VideoUploadApi.UploadInfo) result(dart("query", "k2"));
        List<?> group = (List<?>) result(dart("queryByGroup", "g1"));
        // Both holds are lifted before resuming, or the resumed upload would stall again.
        server.stallAt = Long.MAX_VALUE;
        server.stall = false;
        // Frames are counted from here, so only those sent after the resume are measured.
        int framesBefore = server.dataFrames.get();
        result(dart("resumeTask", request("k2", path)));
        await(() -> last(VideoUploadApi.UploadState.suc) != null);

        assertEquals(VideoUploadApi.UploadState.stopped, stopped.state);
        assertEquals(VideoUploadApi.UploadState.stopped, queried.state);
        assertEquals(1, group.size());
        // one session on the server, continued where it stood: fewer frames than the whole file
        assertEquals(1, server.sessions.size());
        assertArrayEquals(data, server.sessionByVid(last(VideoUploadApi.UploadState.suc).vid).data);
        // With sent = 100000: (400000 - 100000) / 32768 = 9 by integer division, plus 10, so fewer
        // than 19 frames are allowed.
        assertTrue(server.dataFrames.get() - framesBefore < (400000 - sent) / 32768 + 10);

        File other = new File(RuntimeEnvironment.getApplication().getFilesDir(), "c.mp4");
        file(other, 400000);
        // held part-way, so it cannot finish before it is cancelled
        server.stallAt = 100000;
        result(dart("startTask", request("k3", other)));
        // Waits until k3 has reported uploading and query knows the task, so the cancel reaches a
        // task that is running.
        await(() -> events.stream().anyMatch(e -> "k3".equals(e.taskKey) && e.state == VideoUploadApi.UploadState.uploading)
                && result(dart("query", "k3")) != null);
        VideoUploadApi.UploadInfo cancelled = (VideoUploadApi.UploadInfo) result(dart("cancelTask", "k3"));
        // Frames sent after the cancel are counted from here, over 300 ms of both real and
        // simulated time.
        int frames = server.dataFrames.get();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));

        assertEquals("k3", cancelled.taskKey);
        // nothing more is sent for it and it never completes
        assertTrue(server.dataFrames.get() - frames <= 8);
        assertTrue(events.stream().noneMatch(e -> "k3".equals(e.taskKey) && e.state == VideoUploadApi.UploadState.suc));
    }

    private VideoUploadApi.UploadInfo end(String taskKey) {
        // Takes the first suc or failed event of the task in arrival order; null while the task is
        // still running.
        for (VideoUploadApi.UploadInfo e : events) {
            if (taskKey.equals(e.taskKey) && (e.state == VideoUploadApi.UploadState.suc || e.state == VideoUploadApi.UploadState.failed)) {
                return e;
            }
        }
        return null;
    }

    @Test
    public void serverErrorsAreRetriedWhileTheServerAllowsAndRetriesAreLeft() throws Exception {
        File path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "d.mp4");
        file(path, 50000);
        server.failNext(2, 7, true);
        result(dart("startTask", request("k4", path)));
        // Each task is awaited before the next failNext call, so every failure setting applies
        // only to its own task.
        await(() -> end("k4") != null);
        server.failNext(100, 7, true);
        result(dart("startTask", request("k5", path)));
        await(() -> end("k5") != null);
        server.failNext(1, 8, false);
        result(dart("startTask", request("k6", path)));
        await(() -> end("k6") != null);

        // Two failures still leave retries, so k4 ends in suc.
        assertEquals(VideoUploadApi.UploadState.suc, end("k4").state);
        // the first try and three retries, then the error ends the task
        assertEquals(VideoUploadApi.UploadState.failed, end("k5").state);
        assertEquals(Long.valueOf(7), end("k5").errorCode);
        // With false as the third argument, a single failure ends the task with its code 8,
        // whatever retries remain.
        assertEquals(Long.valueOf(8), end("k6").errorCode);
    }

    @Test
    public void anUploadWithoutProgressFailsAfterTheProgressTimeout() throws Exception {
        File path = new File(RuntimeEnvironment.getApplication().getFilesDir(), "e.mp4");
        file(path, 50000);
        server.stall = true;
        // A 2000 ms timeout while the server stalls every transfer, so no progress is made at all.
        result(dart("setProgressTimeout", 2000));
        result(dart("startTask", request("k7", path)));
        // A 100 ms step per round covers the 2000 ms timeout in about 20 rounds, well inside the
        // 20-second real limit.
        await(() -> end("k7") != null, Duration.ofMillis(100));

        assertEquals(VideoUploadApi.UploadState.failed, end("k7").state);
        // The timeout failure is expected to report code 9081.
        assertEquals(Long.valueOf(9081), end("k7").errorCode);
    }
}
