/*
 * Loads a native library through IDynamicSoService against a ResHubServer that each test fills
 * with resources, and checks the LoadSoResult that reaches the callback. setUp first confirms that
 * the startup load of "tquic" failed, then points the "reshub.server" property at the server, so
 * loads made later go there. The load helper turns the callback into a blocking call by idling the
 * main looper until onLoadFinished has stored a result.
 */
package com.tencent.dynamicso;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.dynamicso.export.LoadSoResult;
import com.tencent.dynamicso.service.IDynamicSoService;
import com.tencent.raft.raftframework.RAFT;
import com.tencent.rdelivery.reshub.core.ResHubCore;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import reshubserver.ResHubServer;
import soloading.LoadSoCallback;

/**
 * A .so from ResHub: the dynamic-so service asks DynamicSoManager, whose hub fetches the config
 * from the local ResHub server, downloads the file, checks its MD5, keeps it and hands the library
 * directory and names back; a second load uses the kept copy.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicSoLoadTest {
    private ResHubServer server;
    private IDynamicSoService service;

    @Before
    public void setUp() throws Exception {
        // the app id SVApplication set ResHub up with
        server = new ResHubServer(ResHubCore.instance.params.appId);
        service = RAFT.get(IDynamicSoService.class);
        // the start's tquic load (the transport's) went to the test run's closed port: a network failure, not code 1
        assertEquals(-1, load("tquic").result.code);
        // Set only after the startup failure was checked; loads made from here on resolve against
        // this server's URL.
        System.setProperty("reshub.server", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void libraryIsFetchedCheckedKeptAndLoaded() throws Exception {
        byte[] content = "ELF tquic 3".getBytes();
        server.addResource("tquic", 3, "libtquic.so", content);
        assertFalse(service.b("tquic"));

        Result first = load("tquic");
        assertEquals(0, first.result.code);
        assertEquals("tquic", first.result.resId);
        assertEquals(Arrays.asList("tquic"), first.result.loadedFiles);
        assertEquals(Arrays.asList("libtquic.so"), first.result.soNames);
        assertArrayEquals(content, Files.readAllBytes(new File(first.result.path, "libtquic.so").toPath()));
        // Progress values are kept in call order, and the last one reported must be 100.
        assertEquals(100, (int) first.progress.get(first.progress.size() - 1));
        assertTrue(service.b("tquic"));

        Result again = load("tquic");
        assertEquals(0, again.result.code);
        assertEquals(first.result.path, again.result.path);
        // Only one file request reached the server, so the second load reused the kept copy at the
        // same path instead of downloading again.
        assertEquals(1, server.fileRequests());
    }

    @Test
    public void badMd5AndServerErrorFailTheLoad() throws Exception {
        // The five-argument form gives its own MD5 string for the file; the load must then end
        // with 2006 and list no loaded files.
        server.addResource("broken", 1, "libbroken.so", "ELF broken".getBytes(), "0123456789abcdef0123456789abcdef");
        Result badMd5 = load("broken");
        assertEquals(2006, badMd5.result.code);
        assertTrue(badMd5.result.loadedFiles.isEmpty());
        assertFalse(service.b("broken"));

        server.addResource("other", 1, "libother.so", "ELF other".getBytes());
        server.setFailing(true);
        // With the server failing, the load ends with code 500.
        assertEquals(500, load("other").result.code);
        // an id the server has no config for
        server.setFailing(false);
        assertEquals(1004, load("missing").result.code);
    }

    private static final class Result {
        LoadSoResult result;
        /**
         * Filled by the callback: result stays null until onLoadFinished runs, and progress holds
         * every onProgress value in order.
         */
        final List<Integer> progress = new ArrayList<>();
    }

    private Result load(String libName) throws InterruptedException {
        Result out = new Result();
        service.a(libName, new LoadSoCallback() {
            @Override
            public void onLoadFinished(LoadSoResult result) {
                out.result = result;
            }

            @Override
            public void onProgress(int progress) {
                out.progress.add(progress);
            }
        });
        // Waits at most 10 s; idling the main looper runs callbacks posted there, and the short
        // sleep gives work on other threads time to progress.
        long end = System.currentTimeMillis() + 10000;
        while (out.result == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return out;
    }
}
