/*
 * Drives the file log behind IVBLogService: it writes lines, flushes them, and reads back either
 * the .xlog files in the log folder or the zips built from them. Before each test the logger is
 * reopened in the current application's external files folder. The second test changes static
 * settings on VbLogger and LogDispatcher and restores them in a finally block. The third empties
 * the folder before counting the files.
 */
package com.tencent.qqlive.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.qqlive.modules.vb.log.IVBLogService;
import com.tencent.qqlive.modules.vb.log.LogDispatcher;
import com.tencent.qqlive.modules.vb.log.LogListener;
import com.tencent.qqlive.modules.vb.log.VbLogger;
import com.tencent.raft.raftframework.RAFT;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** File logging behind the VB log service: xlog files, gating, packaging. */
@RunWith(RobolectricTestRunner.class)
public class LoggerTest {

    /** Earlier tests may have opened the log in another test application's (now deleted) folder. */
    @Before
    public void logIntoThisApplication() {
        Application app = RuntimeEnvironment.getApplication();
        LoggerConfig.initLogger(app, app.getExternalFilesDir("") + "/log/");
        Logger.getInstance().setILogger(new XLogger());
    }

    /**
     * Concatenates every .xlog file in the folder as UTF-8 and skips any other file.
     */
    private static String readAll(File dir) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (File f : dir.listFiles()) {
            if (f.getName().endsWith(".xlog")) {
                try (FileInputStream in = new FileInputStream(f)) {
                    sb.append(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
            }
        }
        return sb.toString();
    }

    /**
     * Lists the entry names of an in-memory zip in stream order.
     */
    private static List<String> entries(byte[] zip) throws Exception {
        List<String> names = new ArrayList<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                names.add(e.getName());
            }
        }
        return names;
    }

    @Test
    public void serviceWritesLogFilesAndZipsThem() throws Exception {
        IVBLogService log = RAFT.get(IVBLogService.class);
        log.i("LoggerTest", "hello file log");
        log.e("LoggerTest", "it broke", new IllegalStateException("boom"));
        assertTrue(log.syncFlush(0));

        // The exception given to e is written to the file with its class name and message.
        String text = readAll(new File(log.getLogFolderPath()));
        assertTrue(text.contains("[LoggerTest] hello file log"));
        assertTrue(text.contains("IllegalStateException: boom"));
        String zip = log.syncGetLogZipFilePath();
        try (FileInputStream in = new FileInputStream(zip)) {
            List<String> names = entries(in.readAllBytes());
            assertTrue(names.size() > 0);
            // The zip at the returned path must hold at least one entry, and the first entry must
            // be an .xlog file.
            assertTrue(names.get(0).endsWith(".xlog"));
        }
    }

    @Test
    public void debugLinesAndListenersFollowTheConfig() throws Exception {
        IVBLogService log = RAFT.get(IVBLogService.class);
        final List<String> seen = new ArrayList<>();
        LogListener listener = new LogListener() {
            @Override
            public void onLog(String[] tags, String msg) {
                // (the app's own threads log too while it starts)
                if (java.util.Arrays.asList(tags).contains("LoggerTest")) {
                    seen.add(msg);
                }
            }
        };
        LogDispatcher.listeners.add(listener);
        try {
            // the service's own config: no logcat, no dispatch
            log.d("LoggerTest", "dropped");
            log.w("LoggerTest", "kept");
            // Under the default settings neither line reaches the listener.
            assertTrue(seen.isEmpty());
            VbLogger.config.writeToLogcat = true;
            VbLogger.config.dispatchToListeners = true;
            log.w("LoggerTest", "dispatched");
            assertEquals(List.of("dispatched"), seen);
        } finally {
            // The static settings go back to false and the listener is removed even when an
            // assertion fails, so the next test starts with no logcat output and no dispatch.
            VbLogger.config.writeToLogcat = false;
            VbLogger.config.dispatchToListeners = false;
            LogDispatcher.listeners.remove(listener);
        }
        Logger.getInstance().syncFlush(0);
        String text = readAll(new File(log.getLogFolderPath()));
        // The w line is kept in the file and the d line is not; the "] " prefix matches the end of
        // the tag bracket.
        assertTrue(text.contains("] kept"));
        assertFalse(text.contains("] dropped"));
    }

    @Test
    public void filesRotateAtTheirSizeAndPackagesStopAtTheLimit() throws Exception {
        IVBLogService log = RAFT.get(IVBLogService.class);
        File dir = new File(log.getLogFolderPath());
        for (File f : dir.listFiles()) {
            f.delete();
        }
        char[] line = new char[1000];
        java.util.Arrays.fill(line, 'x');
        // Writes 1300 lines of 1000 characters, about 1.3 MB. At most 512 KiB (524288 bytes) per
        // file this needs three files, since two hold only 1048576 bytes.
        for (int i = 0; i < 1300; i++) {
            // Level 2 with a null first argument, written straight through Logger rather than the
            // service.
            Logger.getInstance().log(null, "Rotate", new String(line), 2);
        }
        Logger.getInstance().syncFlush(0);
        File[] files = dir.listFiles();
        assertEquals(3, files.length);
        for (File f : files) {
            assertTrue(f.length() <= 512 * 1024);
        }

        final byte[][] result = new byte[1][];
        final CountDownLatch done = new CountDownLatch(1);
        LogPackager.getLogPackage(new LogPackager.LogPackageCallback() {
            @Override
            public void onGetLogPackage(byte[] zippedBytes, Throwable e) {
                assertNull(e);
                result[0] = zippedBytes;
                done.countDown();
            }
        }, false, 600 * 1024, null);
        // The latch blocks until the callback has run, for at most 30 s.
        assertTrue(done.await(30, TimeUnit.SECONDS));
        assertNotNull(result[0]);
        assertEquals(2, entries(result[0]).size());
    }
}
