package com.tencent.rdelivery.reshub.core;

import com.tencent.rdelivery.reshub.api.LoadCallback;
import com.tencent.rdelivery.reshub.report.ErrorConstants;
import com.tencent.rdelivery.reshub.report.ErrorInfo;
import com.tencent.rdelivery.reshub.util.DoUserCompleteAction;
import com.tencent.rdelivery.reshub.util.ThreadUtil;

import java.util.ArrayList;

import resource.ResConfig;

/**
 * One load of a resource: its id, the caller's callback, the config once fetched and the stage
 * (status) it has reached.
 */
public class ResInfo {
    public final String resId;
    public final LoadCallback callback;
    public ResConfig config;
    public long startTime;
    public int status;

    public ResInfo(String resId, LoadCallback callback) {
        this.resId = resId;
        this.callback = callback;
    }

    /**
     * Ends the load and every load of the same id that waited for it: success without an error
     * (or with code 0), else failure; the callbacks run on the main thread.
     */
    public static void finish(ResInfo req, ErrorInfo errorInfo) {
        ArrayList<ResInfo> waiting;
        synchronized (ResCache.pendingRequests) {
            // Removing the list under the lock means a load started after this begins a new fetch
            // instead of joining a finished one.
            waiting = ResCache.pendingRequests.remove(req.resId);
        }
        // No list when this load never registered; then it alone is told.
        if (waiting == null) {
            waiting = new ArrayList<>();
            waiting.add(req);
        }
        boolean success = errorInfo == null || errorInfo.errorCode == 0;
        for (ResInfo each : waiting) {
            DoUserCompleteAction action = new DoUserCompleteAction();
            action.setCallback(each.callback);
            action.setSuccess(success);
            // Every waiter gets the first load's config; an empty ResConfig is passed when none
            // was fetched, so result is never null.
            action.setResult(req.config != null ? req.config : new ResConfig());
            action.setReportContext(success ? ErrorConstants.DEFAULT_ERROR_INFO : errorInfo);
            // Each callback is posted to the main thread on its own, in the order the loads
            // joined.
            ThreadUtil.INSTANCE.getMainHandler().post(action::invoke);
        }
    }
}
