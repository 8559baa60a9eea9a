/*
 * Runs as one pipeline stage. It acts only on loads at status 5 and passes every other load on
 * untouched. It fires the start action, then downloads the config's URL into the path from
 * ResCache.fileFor, posting each progress update to the main thread for the caller's callback. On
 * failure it dispatches an error at stage 5. On success it records the file path in the config and
 * continues the chain.
 */
package com.tencent.rdelivery.reshub.processor;

import com.tencent.rdelivery.reshub.core.ResCache;
import com.tencent.rdelivery.reshub.core.ResInfo;
import com.tencent.rdelivery.reshub.net.ResHubDefaultHttpConnection;
import com.tencent.rdelivery.reshub.report.ErrorInfo;
import com.tencent.rdelivery.reshub.util.DoUserProgressAction;
import com.tencent.rdelivery.reshub.util.ThreadUtil;

import java.io.File;

import pipeline.HostPort;
import resource.ResConfig;

/**
 * Downloads the resource when the load reached stage 5 (no valid local file), reporting progress;
 * a failed download ends the load with code 2001.
 */
public final class DownloadProcessor extends BaseProcessor {

    @Override
    public void process(ResInfo req, HostPort chain) {
        // Any other status skips the download and passes the request on unchanged.
        if (req.status != 5) {
            chain.proceed(req);
            return;
        }
        DownloadProcessorStartDownloadAction start = new DownloadProcessorStartDownloadAction();
        start.setResource(req);
        // The start action runs directly on this thread, before the blocking download begins.
        start.invoke();
        ResConfig config = req.config;
        File file = ResCache.fileFor(config);
        ErrorInfo errorInfo = new ErrorInfo();
        // download blocks until the file is complete or has failed, so this processor holds its
        // thread for the whole transfer.
        boolean done = new ResHubDefaultHttpConnection().download(config.url, file, (progress, max) -> {
            DoUserProgressAction action = new DoUserProgressAction();
            action.setCallback(req.callback);
            action.setStatus(5);
            // Example: 2048 of 8192 bytes gives 0.25; an unknown length (max -1) gives 0.
            action.setProgress(max > 0 ? (float) progress / max : 0f);
            ThreadUtil.INSTANCE.getMainHandler().post(action::invoke);
        }, (code, message, isHttp) -> {
            // This only records the failure; the load is ended below, after download returns
            // false. Every failure gets code 2001, with the original code in the message, such as
            // "Download failed: 404 HTTP 404".
            errorInfo.errorCode = 2001;
            errorInfo.errorMsg = "Download failed: " + code + " " + message;
        });
        if (!done) {
            dispatchError(false, 5, req, chain, errorInfo);
            return;
        }
        // localPath is set only after a complete download, so later stages never see a partial
        // file.
        config.localPath = file.getPath();
        chain.proceed(req);
    }

    @Override
    public int priority() {
        return 550;
    }
}
