/*
 * Flushes log output through the core's logger adapter. Any error is rethrown unless
 * DebugConfig.isDebug is exactly Boolean.FALSE, in which case only its stack trace is printed.
 */
package com.tencent.tddiag.core;

import kotlin.jvm.internal.Intrinsics;
import com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig;

public final class FlushLogTask implements Runnable {

    @Override
    public final void run() {
        try {
            TDosDiagnoseCore.loggerAdapter.flushLog();
        } catch (Throwable t) {
            if (!Intrinsics.areEqual(DebugConfig.isDebug, Boolean.FALSE)) {
                throw t;
            }
            t.printStackTrace();
        }
    }
}
