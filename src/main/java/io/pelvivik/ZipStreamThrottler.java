/*
 * Holds pause and cancel state for zip extraction. extract sets lastTime before the first entry,
 * and cancelled is volatile so the entry loop sees a cancel made on another thread.
 */
package io.pelvivik;

import android.os.Looper;

import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipStreamThrottler implements Throttler<ZipInputStream, ZipEntry> {

    public long lastTime;

    public volatile boolean cancelled;

    /**
     * avoid main ui thread
     */
    @Override
    public void pause(long avgPauseTime) {
        // Sleeps only off the main thread; lastTime resets even when the sleep is interrupted.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            try {
                Thread.sleep(avgPauseTime);
            } catch (InterruptedException ignored) {
            } finally {
                this.lastTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void cancel() {
        cancelled = true;
    }
}
