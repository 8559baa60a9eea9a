/*
 * Runs transport requests and tracks them by id through a shared TaskManager registry. sendRequest
 * validates a RequestTag, assigns a request id when it has none, wraps it in a TransportTask bound
 * to the registry and listener, then runs it on a shared executor or inline. cancel and isRunning
 * look tasks up in that registry by id; cancel marks the task Canceled, cancels its OkHttp call
 * and, for QUIC, also flags the request's QuicRequestTag and cancel handle. nextId hands out a
 * separate wrapping int sequence.
 */
package com.tencent.qqlive.modules.vb.transportservice.impl;

import android.text.TextUtils;

import com.tencent.qqlive.modules.vb.tquic.impl.VBTQUICRequestState;
import com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Request;
import quicclient.QuicCancelHandle;
import quicclient.QuicLogger;
import quicrequest.QuicRequestTag;
import threading.ExecutorHolder;
import listener.TransportListener;
import request.RequestTag;
import request.TransportResult;

public class TransportManager {
    /**
     * Backs nextId only; sendRequest draws its ids from RequestAssistant.requestIdGenerator
     * instead.
     */
    public final AtomicInteger idCounter = new AtomicInteger();
    public final TaskManager registry = new TaskManager();

    private TransportManager() {
    }

    /**
     * Holder idiom: INSTANCE is built on first access to this class, giving one shared manager
     * without explicit locking.
     */
    public static class InstanceHolder {
        public static final TransportManager INSTANCE = new TransportManager();
    }

    /**
     * The long id is narrowed to int for the registry lookup; an unknown id or an already Canceled
     * task only logs.
     */
    public void cancel(long j) {
        TaskManager taskManager = this.registry;
        int i = (int) j;
        TransportTask remove = taskManager.tasks.get(i);
        if (remove == null) {
            taskManager.logTaskEvent(i, "", "cancel() target task not exists");
        } else if (remove.state == VBTransportTaskState.Canceled) {
            remove.logInfo("cancel(), task has been cancelled");
        } else {
            remove.logInfo("cancel()");
            // State is set before the call is cancelled, so isRunning reports false from this
            // point on.
            remove.state = VBTransportTaskState.Canceled;
            Call call = remove.call;
            if (call != null) {
                call.cancel();
            }
            if (remove.requestParams.protocolType == VBTransportProtocolType.QUIC) {
                if (remove.call != null) {
                    Request request = remove.call.request();
                    if (request != null) {
                        QuicRequestTag quicRequestTag = (QuicRequestTag) request.tag(QuicRequestTag.class);
                        if (quicRequestTag != null) {
                            boolean z = true;
                            // A tag already Canceled returns early, so the cancel handle is
                            // flagged at most once per request.
                            if (quicRequestTag.state == VBTQUICRequestState.Canceled) {
                                z = false;
                            }
                            if (!z) {
                                QuicLogger.log("VBQUIC_quicmanager", "request already cancel");
                                return;
                            }
                            quicRequestTag.state = VBTQUICRequestState.Canceled;
                            QuicCancelHandle quicCancelHandle = quicRequestTag.cancelHandle;
                            if (quicCancelHandle != null) {
                                // Only raises the flag on the handle; acting on it is left to
                                // whatever holds the handle.
                                quicCancelHandle.cancelled = true;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Compare-and-set loop returning the new value, wrapping from Integer.MAX_VALUE back to 0; a
     * counter at 5 yields 6, and at MAX_VALUE yields 0.
     */
    public synchronized int nextId() {
        int i;
        while (true) {
            i = this.idCounter.get();
            int i2 = i >= Integer.MAX_VALUE ? 0 : i + 1;
            if (this.idCounter.compareAndSet(i, i2)) {
                i = i2;
                break;
            }
        }
        DebugConfig.logger.i("NXNetwork_Transport_TransportManager", "getTransportAutoIncrementId() request id:" + i);
        return i;
    }

    /**
     * Looks the task up through containsTask first, so a missing id logs and returns false rather
     * than reaching the state check.
     */
    public boolean isRunning(int i) {
        VBTransportTaskState vBTransportTaskState;
        TaskManager taskManager = this.registry;
        taskManager.logTaskEvent(i, "", "getTask()");
        TransportTask remove;
        if (!taskManager.containsTask(i)) {
            taskManager.logTaskEvent(i, "", "getTask() task map not contains target request id");
            remove = null;
        } else {
            remove = taskManager.tasks.get(i);
        }
        if (remove == null) {
            DebugConfig.logger.i("NXNetwork_Transport_TransportManager", "isRunning() request id:" + i + " task not exists");
            return false;
        }
        remove.logInfo("isRunning() " + remove.state.toString());
        VBTransportTaskState vBTransportTaskState2 = remove.state;
        // Only Done and Canceled count as finished; every other state, including any new one added
        // to the enum, counts as running.
        return (vBTransportTaskState2 == VBTransportTaskState.Done || (vBTransportTaskState = VBTransportTaskState.Canceled) == vBTransportTaskState2 || vBTransportTaskState == vBTransportTaskState2) ? false : true;
    }

    /**
     * Returns -30000 without running anything when the tag is null or its domain is empty, after
     * reporting that code to the listener, so transportListener must be non-null.
     */
    public final long sendRequest(RequestTag requestTag, TransportListener transportListener) {
        String signCode = ErrorCodeMapper.getSignCode(-30000);
        boolean z = true;
        if (requestTag == null) {
            DebugConfig.logger.e("NXNetwork_Transport_TransportManager", "sendRequest() request null");
            IllegalArgumentException illegalArgumentException = new IllegalArgumentException("request is null");
            TransportResult transportResult = new TransportResult(-30000, false, "request is null", illegalArgumentException);
            transportResult.signCode = signCode;
            transportListener.onFinish(transportResult, null);
            z = false;
        } else if (TextUtils.isEmpty(requestTag.domain)) {
            DebugConfig.logger.e("NXNetwork_Transport_TransportManager", "sendRequest() request null");
            IllegalArgumentException illegalArgumentException2 = new IllegalArgumentException("request domain is empty");
            TransportResult transportResult2 = new TransportResult(-30000, false, "request domain is empty", illegalArgumentException2);
            transportResult2.signCode = signCode;
            transportListener.onFinish(transportResult2, null);
            z = false;
        }
        if (!z) {
            return -30000;
        }
        // A zero id means unassigned; a negative generator is reset first, so a generator at -5
        // becomes 10000000 and the request gets 10000001.
        if (requestTag.requestId == 0) {
            if (RequestAssistant.requestIdGenerator.get() < 0) {
                RequestAssistant.requestIdGenerator.set(10000000L);
            }
            requestTag.requestId = RequestAssistant.requestIdGenerator.incrementAndGet();
        }
        TransportTask transportTask = new TransportTask(requestTag, this.registry, transportListener);
        TaskManager taskManager = this.registry;
        Objects.requireNonNull(taskManager);
        // A synchronous task runs to its end on the calling thread before the id is returned,
        // while an async one may still be running when this returns.
        if (transportTask.requestParams.async) {
            ExecutorHolder.executor.execute(transportTask);
        } else {
            transportTask.run();
        }
        return requestTag.requestId;
    }
}
