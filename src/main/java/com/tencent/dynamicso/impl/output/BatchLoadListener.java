/*
 * Converts a batch load outcome into one LoadSoResult per resource id and sends the results back
 * over a Connection2. Successful loads are converted by DynamicSoManager, while failures get only
 * their error code. The batch counts as all-success only when no entry failed; the allSuccess
 * argument is not used. The map and the flag go in a Bundle sent as reply type 4.
 */
package com.tencent.dynamicso.impl.output;

import android.os.Bundle;
import android.os.RemoteException;

import com.tencent.dynamicso.export.LoadSoResult;
import com.tencent.raft.standard.log.IRLog;
import com.tencent.rdelivery.reshub.api.BatchCallback;
import com.tencent.rdelivery.reshub.api.LoadStats;
import com.tencent.rdelivery.reshub.api.LoadSummary;
import com.tencent.rdelivery.reshub.core.ResHubCore;
import w6.Channel;
import y6.Connection2;
import y6.ReplyMessage;

import java.util.HashMap;
import java.util.Map;

public final class BatchLoadListener implements BatchCallback {

    public final DynamicSoManager soManager;
    public final Channel callback;

    @Override // com.tencent.rdelivery.reshub.api.BatchCallback
    public void onBatchLoaded(boolean allSuccess, Map<String, ? extends LoadStats> resMap, Map<String, ? extends LoadSummary> errorMap) {
        ResHubCore resHubCore = ResHubCore.instance;
        IRLog log = ResHubCore.log;
        HashMap result2 = new HashMap();
        // Recomputed from the entries: any nonzero code or any error entry clears it.
        boolean allSuccess2 = true;
        for (Map.Entry<String, ? extends LoadStats> entry : resMap.entrySet()) {
            String path = entry.getKey();
            LoadStats loadStats = entry.getValue();
            LoadSoResult loadSoResult = this.soManager.loadSoResult(this.soManager, loadStats);
            // A load listed as successful still counts as a failure when conversion gives a
            // nonzero code.
            if (loadSoResult.code != 0) {
                allSuccess2 = false;
            }
            result2.put(path, loadSoResult);
        }
        if (!errorMap.isEmpty()) {
            for (Map.Entry<String, ? extends LoadSummary> entry2 : errorMap.entrySet()) {
                String path2 = entry2.getKey();
                LoadSummary errorInfo = entry2.getValue();
                LoadSoResult result = new LoadSoResult();
                result.code = errorInfo.getCode();
                // the message is read but not kept in the result
                errorInfo.getMessage();
                // An id present in both maps keeps the error entry, because errors are put after
                // successes.
                result2.put(path2, result);
                allSuccess2 = false;
            }
        }
        // Requires the Channel given to the constructor to be a Connection2.
        Connection2 connection2 = (Connection2) this.callback;
        Bundle b2 = new Bundle();
        b2.putSerializable("batch_load_result", result2);
        b2.putBoolean("is_all_success", allSuccess2);
        ReplyMessage message = ReplyMessage.create(4, b2);
        try {
            connection2.service.send(message);
        } catch (RemoteException e) {
            e.getMessage();
            ResHubCore resHubCore2 = ResHubCore.instance;
            IRLog log2 = ResHubCore.log;
        }
    }

    public BatchLoadListener(DynamicSoManager impl, Channel callback) {
        this.soManager = impl;
        this.callback = callback;
    }
}
