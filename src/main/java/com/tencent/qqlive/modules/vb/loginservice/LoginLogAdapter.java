/*
 * Routes login logging to the log service, mapping the debug, error and info levels to d, e and i.
 * Each plain tag passes through the LogTag provider before the call, so every login tag goes
 * through the same provider.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import com.tencent.qqlive.modules.vb.log.IVBLogService;
import com.tencent.qqlive.modules.vb.log.LogTag;

/**
 * 日志适配器
 *
 */
public final class LoginLogAdapter implements Logger2{
    public final IVBLogService logService;
    public final LogTag logKeyProvider;

    public LoginLogAdapter(IVBLogService svc, LogTag keyProvider) {
        this.logService = svc;
        this.logKeyProvider = keyProvider;
    }

    @Override
    public void logDebug(String tag, String msg) {
        logService.d(logKeyProvider.withTag(tag), msg);
    }

    @Override
    public void logError(String tag, String msg) {
        logService.e(logKeyProvider.withTag(tag), msg);
    }

    @Override
    public void logInfo(String tag, String msg) {
        logService.i(logKeyProvider.withTag(tag), msg);
    }

}
