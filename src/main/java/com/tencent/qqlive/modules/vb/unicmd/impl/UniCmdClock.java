/*
 * Records the elapsed-realtime clock reading at class initialization and measures the milliseconds
 * passed since any given earlier reading.
 */
package com.tencent.qqlive.modules.vb.unicmd.impl;

import android.os.SystemClock;

public final class UniCmdClock {
    public static final UniCmdClock EMPTY_INSTANCE = null;
    public static final long startElapsedRealtime = SystemClock.elapsedRealtime();

    public static final long elapsedSince(long startTime) {
        return SystemClock.elapsedRealtime() - startTime;
    }
}
