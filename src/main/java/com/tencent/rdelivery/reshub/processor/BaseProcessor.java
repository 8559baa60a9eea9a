/*
 * Base of the pipeline stages: each subclass handles a ResInfo in process, then either continues
 * the chain or ends the request through the dispatch methods. dispatch either moves req.status to
 * a stage index and notifies a StatusCallback on the main thread, or hands the error to
 * ResInfo.finish; dispatchError and failRequest always finish, with status set to the given index.
 * compareTo orders stages by ascending priority.
 */
package com.tencent.rdelivery.reshub.processor;

import android.os.SystemClock;

import com.tencent.rdelivery.reshub.api.StatusCallback;
import com.tencent.rdelivery.reshub.core.ResCache;
import com.tencent.rdelivery.reshub.core.ResHubCore;
import com.tencent.rdelivery.reshub.core.ResInfo;
import com.tencent.rdelivery.reshub.report.ErrorInfo;
import com.tencent.rdelivery.reshub.util.PerformStatusUpdateAction;
import com.tencent.rdelivery.reshub.util.ThreadUtil;
import kotlin.jvm.internal.Intrinsics;
import pipeline.HostPort;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 流水线处理引擎
 */
public abstract class BaseProcessor implements Comparable {

    /**
     * Ends the request (and those waiting for the same id) with the error, at stage index.
     */
    public final void dispatchError(boolean isAsync, int index, ResInfo req, HostPort chain, ErrorInfo errorInfo) {
        Intrinsics.checkNotNullParameter(req, "req");
        Intrinsics.checkNotNullParameter(chain, "chain");
        Intrinsics.checkNotNullParameter(errorInfo, "errorInfo");
        SystemClock.uptimeMillis();
        HashMap<String, ArrayList<ResInfo>> pendingRequests = ResCache.pendingRequests;
        // Status is set before finish so the failing index is recorded; for example
        // failRequest(chain, req, 205) leaves status 205 with error code 1005.
        req.status = index;
        ResInfo.finish(req, errorInfo);
    }

    /**
     * Indices 6 and 3 finish the request directly; every other index is logged first. An error
     * with a non-zero code ends the request; otherwise the request reaches stage index, which a
     * StatusCallback hears of.
     */
    public final void dispatch(int index, ResInfo req, ErrorInfo errorInfo, long finishTime, long totalTime) {
        Intrinsics.checkNotNullParameter(req, "req");
        // Overwritten on each call, so startTime marks the latest dispatch.
        req.startTime = SystemClock.uptimeMillis();
        if (index != 6 && index != 3) {
            ResHubCore.log.d("BaseProcessor", "dispatch " + index + " for " + req.resId + (errorInfo == null ? "" : ", " + errorInfo.errorCode));
            // Example: Md5CheckProcessor passes index 7 with code 0, so status becomes 7; with
            // code 2006 it falls through to finish.
            if (errorInfo == null || errorInfo.errorCode == 0) {
                req.status = index;
                if (req.callback instanceof StatusCallback) {
                    PerformStatusUpdateAction update = new PerformStatusUpdateAction(req.callback, index);
                    // The callback runs later on the main thread, not on the processing thread.
                    ThreadUtil.INSTANCE.getMainHandler().post(update::invoke);
                }
                return;
            }
        }
        HashMap<String, ArrayList<ResInfo>> pendingRequests = ResCache.pendingRequests;
        // Reached for index 6 or 3 whatever errorInfo holds, null included, and for any non-zero
        // error code.
        ResInfo.finish(req, errorInfo);
    }

    @Override
    public int compareTo(Object object) {
        BaseProcessor other = (BaseProcessor) object;
        Intrinsics.checkNotNullParameter(other, "other");
        // Shown priorities run from 100 to 900, so the subtraction cannot overflow; the lower
        // priority sorts first.
        return priority() - other.priority();
    }

    public final void failRequest(HostPort chain, ResInfo req, int index) {
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.errorCode = 1005;
        dispatchError(false, index, req, chain, errorInfo);
    }

    // mask 的第 4 位和第 5 位为 1 时，对应的时间参数取 0
    public static void dispatchWithDefaults(BaseProcessor processor, int index, ResInfo req, ErrorInfo errorInfo,
            long finishTime, long totalTime, int mask, Object marker) {
        // Mask 24 is 8 | 0x10 and zeroes both times; Md5CheckProcessor's mask 8 zeroes only
        // finishTime and keeps its totalTime.
        processor.dispatch(index, req, errorInfo, (mask & 8) != 0 ? 0L : finishTime,
                (mask & 0x10) != 0 ? 0L : totalTime);
    }

    /**
     * 用于排序的优先级
     */
    public abstract int priority();

    public abstract void process(ResInfo req, HostPort chain);
}
