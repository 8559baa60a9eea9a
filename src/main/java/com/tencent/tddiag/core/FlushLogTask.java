package com.tencent.tddiag.core;

import app.util2.Assertions;
import com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig;

public final class FlushLogTask implements Runnable {

    @Override
    public final void run() {
        try {
            // Errors follow the same debug rule as the config task: rethrown unless debug is
            // exactly false.
            TDosDiagnoseCore.loggerAdapter.flushLog();
        } catch (Throwable t) {
            if (!Assertions.equalsSafe(DebugConfig.debug, Boolean.FALSE)) {
                throw t;
            }
            t.printStackTrace();
        }
    }
}
