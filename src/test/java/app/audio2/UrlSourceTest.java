/*
 * Serves a fixed byte payload from an in-process HTTP server. Checks that a URL source downloads
 * it to a local file, and that two players prepared from equal sources share one sound id. The
 * player's two static maps are cleared before each test because they outlive any single test in
 * the same JVM.
 */
package app.audio2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xyz.luan.audioplayers.player.SoundPoolPlayer;

/** A URL sound on the low-latency player: fetched once, its sound id shared by equal sources. */
@RunWith(RobolectricTestRunner.class)
public class UrlSourceTest {
    private static final byte[] SOUND = {'R', 'I', 'F', 'F', 1, 2, 3, 4};
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        SoundPoolPlayer.urlToPlayers.clear();
        SoundPoolPlayer.soundIdToPlayer.clear();
        // Port 0 lets the system choose a free port, which the test reads back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ding.wav", exchange -> {
            // The exact content length is declared, so the client receives the complete body
            // before the stream closes.
            exchange.sendResponseHeaders(200, SOUND.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(SOUND);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void remoteSoundIsFetchedOnceAndShared() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ding.wav";
        SoundPoolPlayer first = new SoundPoolPlayer();
        SoundPoolPlayer second = new SoundPoolPlayer();

        // resolveUrl returns a local file path, and that file's bytes must match the served
        // payload.
        assertArrayEquals(SOUND, Files.readAllBytes(new File(new UrlSource(url, false).resolveUrl()).toPath()));
        new UrlSource(url, false).prepareLowLatency(first);
        new UrlSource(url, false).prepareLowLatency(second);

        assertNotNull(first.soundId);
        // Equal sources share one id. soundIdToPlayer maps it to the first player, while
        // urlToPlayers lists both players under a fresh UrlSource key, so the lookup relies on
        // equality rather than identity.
        assertEquals(first.soundId, second.soundId);
        assertSame(first, SoundPoolPlayer.soundIdToPlayer.get(first.soundId));
        assertEquals(2, SoundPoolPlayer.urlToPlayers.get(new UrlSource(url, false)).size());
    }
}
