/*
 * Resolves vids against a local video-info server started once for the class, whose URL reaches
 * the code through a system property. Each fetcher gets a callback that appends either the
 * VideoInfo or "errorCode message" to results, and await polls the main looper until that many
 * results arrive. The tests cover a first request reaching the server with a second one served
 * from the cache, a server error for an unknown vid, and an aged cache entry being fetched again.
 */
package app.vinfo2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.videoinfo.VideoInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vinfoserver.VideoInfoServer;

/** A vid resolved to its play URL by the video-info request (EventListeners.requestVideoInfo). */
@RunWith(RobolectricTestRunner.class)
public class EventListenersTest {
    private static VideoInfoServer server;
    /**
     * JUnit creates a new test instance for each test, so results starts empty every time.
     */
    private final List<Object> results = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new VideoInfoServer();
        System.setProperty("vinfo.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("vinfo.server");
        server.stop();
    }

    /**
     * A fresh fetcher is made per request; only the static VInfoCache carries answers from one
     * request to the next.
     */
    private EventListeners fetcher() {
        EventListeners fetcher = new EventListeners(RuntimeEnvironment.getApplication(), Looper.getMainLooper());
        fetcher.loader.listener = new EventListeners.VideoInfoCallback() {
            @Override
            public void onSuccess(VideoInfo videoInfo) {
                results.add(videoInfo);
            }

            @Override
            public void onError(VideoInfo request, int eventCode, int errorCode, String message) {
                results.add(errorCode + " " + message);
            }
        };
        return fetcher;
    }

    private void await(int count) throws InterruptedException {
        // Up to 2000 rounds of 10 ms, about 20 seconds. Sleeping gives the network work time to
        // finish, and idling delivers callbacks posted to the main looper.
        for (int i = 0; i < 2000 && results.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, results.size());
    }

    @Test
    public void vidResolvesThenComesFromTheCache() throws Exception {
        server.addVideo("v1", 42_000, new byte[8]);
        VideoInfo request = new VideoInfo(1, 1, 5490303, "v1");
        request.definition = "shd";

        fetcher().requestVideoInfo(request);
        await(1);
        // a new request, as each play makes one
        fetcher().requestVideoInfo(new VideoInfo(1, 1, 5490303, "v1"));
        await(2);

        VideoInfo resolved = (VideoInfo) results.get(0);
        assertEquals(server.url() + "/media/v1.mp4", resolved.getUrl());
        assertEquals(1, resolved.status);
        assertEquals(101, resolved.format);
        assertEquals(42_000, resolved.mediaInfo.duration);
        // Only one request reached the server, so the second answer came from the cache. The first
        // request carried its definition "shd" as the defn parameter.
        assertEquals(1, server.requests().size());
        assertEquals("shd", server.requests().get(0).getQueryParameter("defn"));
        assertEquals(resolved.getUrl(), ((VideoInfo) results.get(1)).getUrl());
    }

    @Test
    public void unknownVidReportsTheServerError() throws Exception {
        fetcher().requestVideoInfo(new VideoInfo(1, 1, 5490303, "missing"));
        await(1);

        // The error callback formats its result as the error code, a space, then the message.
        assertEquals("404 no such vid", results.get(0));
    }

    @Test
    public void expiredCacheEntryIsAskedAgain() throws Exception {
        server.addVideo("v2", 1_000, new byte[8]);
        VideoInfo request = new VideoInfo(1, 1, 5490303, "v2");
        fetcher().requestVideoInfo(request);
        await(1);
        int asked = server.requests().size();

        request = new VideoInfo(1, 1, 5490303, "v2");
        // Moves the entry's update time back by 7,200,001 ms, one millisecond more than two hours,
        // which is enough for the next lookup to treat it as expired.
        VInfoCache.cache.get(VInfoCache.buildCacheKey(request)).cacheInfo.updateTime -= 7_200_001L;
        fetcher().requestVideoInfo(request);
        await(2);

        // Exactly one more server request was made, and it still succeeded.
        assertEquals(asked + 1, server.requests().size());
        assertTrue(results.get(1) instanceof VideoInfo);
    }
}
