/*
 * Sends an info line and an error line through FFILog, flushes the app's log service, then
 * searches the concatenated .xlog files for both lines in the "[tag] message" form.
 */
package com.tencent.ffi_log;

import static org.junit.Assert.assertTrue;

import com.tencent.qqlive.modules.vb.log.IVBLogService;
import com.tencent.raft.raftframework.RAFT;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** Dart's log calls over FFI (FFILog) reach the app's file log through the sink the app's start sets. */
@RunWith(RobolectricTestRunner.class)
public class FFILogTest {

    @Test
    public void dartLogLinesLandInTheAppsLogFiles() throws Exception {
        new FFILog().i("FFILogTest", "hello from Dart");
        new FFILog().e("FFILogTest", "Dart failed");
        IVBLogService log = RAFT.get(IVBLogService.class);
        // syncFlush must return true, and the files are read only after it.
        assertTrue(log.syncFlush(0));

        StringBuilder text = new StringBuilder();
        // Every .xlog file in the folder is read, since the lines may have landed in any of them.
        for (File f : new File(log.getLogFolderPath()).listFiles()) {
            if (f.getName().endsWith(".xlog")) {
                text.append(new String(Files.readAllBytes(f.toPath())));
            }
        }
        assertTrue(text.toString(), text.toString().contains("[FFILogTest] hello from Dart"));
        assertTrue(text.toString().contains("[FFILogTest] Dart failed"));
    }
}
