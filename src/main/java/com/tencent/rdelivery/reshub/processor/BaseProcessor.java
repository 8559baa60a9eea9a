package com.tencent.rdelivery.reshub.processor;

import android.os.SystemClock;

import app.util2.Assertions;
import view.Logger2;
import com.tencent.rdelivery.reshub.core.ResCache;
import com.tencent.rdelivery.reshub.core.ResInfo;
import com.tencent.rdelivery.reshub.report.ErrorInfo;
import pipeline.HostPort;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 流水线处理引擎
 */
public abstract class BaseProcessor implements Comparable {

    /**
     * Always ends by throwing; the request is finished with status 1 before the throw.
     */
    public final void dispatchError(boolean isAsync, int index, ResInfo req, HostPort chain, ErrorInfo errorInfo) {
        Assertions.checkNotNullParameter(req, "req");
        Assertions.checkNotNullParameter(chain, "chain");
        Assertions.checkNotNullParameter(errorInfo, "errorInfo");
        SystemClock.uptimeMillis();
        HashMap<String, ArrayList<ResInfo>> pendingRequests = ResCache.pendingRequests;
        ResInfo.finish(req, null, 1);
        throw null;
    }

    /**
     * Indices 6 and 3 finish the request directly; every other index is logged first.
     */
    public final void dispatch(int index, ResInfo req, ErrorInfo errorInfo, long finishTime, long totalTime) {
        Assertions.checkNotNullParameter(req, "req");
        req.startTime = SystemClock.uptimeMillis();
        if (index != 6 && index != 3) {
            Logger2.debug(req);
            throw null;
        }
        HashMap<String, ArrayList<ResInfo>> pendingRequests = ResCache.pendingRequests;
        ResInfo.finish(req, null, 1);
        throw null;
    }

    @Override
    public int compareTo(Object object) {
        BaseProcessor other = (BaseProcessor) object;
        Assertions.checkNotNullParameter(other, "other");
        return priority() - other.priority();
    }

    /**
     * Every missing-config path that comes through here reports error code 1005, whatever index is
     * given.
     */
    public final void failRequest(HostPort chain, ResInfo req, int index) {
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.errorCode = 1005;
        dispatchError(false, index, req, chain, errorInfo);
        throw null;
    }

    // mask 的第 4 位和第 5 位为 1 时，对应的时间参数取 0
    public static void dispatchWithDefaults(BaseProcessor processor, int index, ResInfo req, ErrorInfo errorInfo,
            long finishTime, long totalTime, int mask, Object marker) {
        // Bit 8 zeroes finishTime and bit 0x10 zeroes totalTime, so mask 24 zeroes both and mask 8
        // keeps only totalTime.
        processor.dispatch(index, req, errorInfo, (mask & 8) != 0 ? 0L : finishTime,
                (mask & 0x10) != 0 ? 0L : totalTime);
        throw null;
    }

    /**
     * 用于排序的优先级
     */
    public abstract int priority();

    public abstract void process(ResInfo req, HostPort chain);
}
