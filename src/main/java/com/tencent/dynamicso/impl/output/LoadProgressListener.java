/*
 * Relays progress and completion for a single resource load to a LoadChannel. Stats from a
 * successful load are converted to a LoadSoResult through DynamicSoManager.
 */
package com.tencent.dynamicso.impl.output;

import com.tencent.dynamicso.export.LoadSoResult;
import com.tencent.raft.standard.log.IRLog;
import com.tencent.rdelivery.reshub.api.LoadCallback;
import com.tencent.rdelivery.reshub.api.LoadStats;
import com.tencent.rdelivery.reshub.api.LoadSummary;
import com.tencent.rdelivery.reshub.core.ResHubCore;
import w6.LoadChannel;

public final class LoadProgressListener implements LoadCallback {

    public final DynamicSoManager soManager;
    public final LoadChannel callback;

    @Override // com.tencent.rdelivery.reshub.api.LoadCallback
    public void onProgress(float progress) {
        ResHubCore resHubCore = ResHubCore.instance;
        IRLog log = ResHubCore.log;
        // Multiplies the fraction by 100 and truncates it, so 0.456 becomes 45.
        this.callback.reportProgress((int) (progress * 100.0f));
    }

    @Override // com.tencent.rdelivery.reshub.api.LoadCallback
    public void onLoaded(boolean success, LoadStats result, LoadSummary error) {
        error.getMessage();
        ResHubCore resHubCore = ResHubCore.instance;
        IRLog log = ResHubCore.log;
        LoadSoResult loadSoResult = new LoadSoResult();
        if (success) {
            if (result != null) {
                loadSoResult = this.soManager.loadSoResult(this.soManager, result);
            } else {
                // A success without stats is reported as code 1, which counts as a nonzero
                // (failing) code.
                loadSoResult.code = 1;
            }
        } else {
            // A failed load passes the loader's error code through.
            loadSoResult.code = error.getCode();
            // the message is read but not kept in the result
            error.getMessage();
        }
        this.callback.reportLoaded(loadSoResult);
    }

    public LoadProgressListener(DynamicSoManager impl, LoadChannel callback) {
        this.soManager = impl;
        this.callback = callback;
    }
}
