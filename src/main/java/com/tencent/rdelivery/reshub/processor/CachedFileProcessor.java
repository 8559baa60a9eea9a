/*
 * Checks whether a resource's file is already on disk with the expected md5, using localPath, or
 * fallbackPath and fallbackMd5 for sourceType 1. Either way the request continues down the chain;
 * an invalid cache only first moves status to 5 and notifies the StatusCallback. A request without
 * config fails with status 203 and stops.
 */
package com.tencent.rdelivery.reshub.processor;

import com.tencent.raft.standard.log.IRLog;
import com.tencent.rdelivery.reshub.core.ResHubCore;
import com.tencent.rdelivery.reshub.core.ResInfo;
import pipeline.HostPort;
import resource.FileUtils;
import resource.ResConfig;

import java.io.File;

/**
 * A cached file that passes its md5 check goes on as it is; otherwise the load is dispatched at
 * index 5 (its file is to be downloaded) and goes on.
 */
public final class CachedFileProcessor extends BaseProcessor {

    @Override
    public void process(ResInfo req, HostPort chain) {
        ResConfig resConfig = req.config;
        if (resConfig == null) {
            failRequest(chain, req, 203);
            return;
        }
        if (!isCachedFileValid(resConfig)) {
            // A null errorInfo means dispatch records status 5 rather than ending the request.
            BaseProcessor.dispatchWithDefaults(this, 5, req, null, 0L, 0L, 24, null);
        }
        chain.proceed(req);
    }

    public final boolean isCachedFileValid(ResConfig resConfig) {
        String localPath = resConfig.localPath;
        // Short-circuits, so a null or empty path never reaches File or verifyMd5.
        if (localPath != null && localPath.length() != 0 && new File(resConfig.localPath).exists()
                && FileUtils.verifyMd5(resConfig.localPath, resConfig.md5)) {
            ResHubCore core = ResHubCore.instance;
            IRLog log = ResHubCore.log;
            return true;
        }
        // Only sourceType 1 may fall back; any other type with a bad local file gives false.
        if (resConfig.sourceType == 1) {
            String localFallbackPath = resConfig.fallbackPath;
            if (localFallbackPath != null && localFallbackPath.length() != 0
                    && new File(resConfig.fallbackPath).exists()
                    && FileUtils.verifyMd5(resConfig.fallbackPath, resConfig.fallbackMd5)) {
                ResHubCore core = ResHubCore.instance;
                IRLog log = ResHubCore.log;
                return true;
            }
        }
        return false;
    }

    @Override
    public int priority() {
        return 500;
    }
}
