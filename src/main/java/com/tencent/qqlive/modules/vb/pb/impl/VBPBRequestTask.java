/*
 * Runs one protobuf RPC from encoding to listener callback. run() checks the service route,
 * encodes the request through the codec, applies any server-requested delay, domain-schedule rule
 * and color tracing, then passes the packed payload to the network provider with this task as the
 * SessionCallback. onCallback decodes the reply, stores the server delay per request key and the
 * color state per domain, and hands every outcome to dispatchResult. dispatchResult fires retry
 * events, calls the weakly held listener by its concrete type and releases the task. Timing, size
 * and transport data are collected in the shared CostStats entry for taskId and reported once per
 * completion, while cancellation is a state flag checked after each asynchronous step.
 */
package com.tencent.qqlive.modules.vb.pb.impl;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.squareup.wire.Message;
import com.tencent.qqlive.modules.vb.pb.export.VBPBBytesRequest;
import com.tencent.qqlive.modules.vb.pb.export.VBPBBytesResponse;
import com.tencent.qqlive.protocol.vb.pb.RequestHead;
import com.tencent.qqlive.protocol.vb.pb.ResponseHead;
import com.tencent.qqlive.protocol.vb.pb.UserStatusInfo;
import com.tencent.storyverse.utils.EnvConfig;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import holder.PbServiceHolder;
import session.SessionResult;
import app.upload2.LoggerHolder;
import pbapi.BytesCallback;
import stats.CostStats;
import pbapi.ProtoCallback;
import pbapi.ProtoError;
import pbapi.ProtoObserver;
import pbapi.ProtoResponse;
import pbapi.RequestConfig;
import pbapi.ResponseCallback;
import pbapi.RetryEvent;
import retry.RetryListenerHolder;
import app.dispatch.BaseRequestInfo;
import app.dispatch.DefaultRuleListener;
import app.dispatch.ListenerRegistry;
import app.dispatch.RuleItem;
import app.dispatch.StateHolder;
import app.support.PhotoHelper;

/**
 * One instance serves exactly one request, because run() and onCallback share fields that are
 * filled in along the way: encodedRequest, domain, callee, func and state. As a Runnable it is
 * executed to send the request, and as a SessionCallback the network layer returns the result to
 * the same instance.
 */
public class VBPBRequestTask<R extends Message, T extends Message>
    implements Runnable, SessionCallback {

    /**
     * Volatile because the cancel checks read it on whichever thread is running or calling back.
     * This class writes only Running in the constructor and Done on dispatch; isCanceled()
     * compares it against Canceled.
     */
    public volatile VBPBTaskState state;
    /**
     * Held weakly so the task does not keep the caller alive. If the referent is gone by dispatch
     * time, the outcome is only logged, but the task is still released.
     */
    public WeakReference<ResponseCallback<R, T>> listenerRef;
    public R request;
    public long startTime;
    /**
     * Builds the packed request in run() and parses the reply in onCallback. Its isSyncSupported()
     * also decides whether domain scheduling is tried at all.
     */
    public RequestFactory<R, T> codec;
    public NetworkInfoProvider network;
    public RequestConfig options;
    public String callee;
    public String func;
    /**
     * Values 1 and 2 are copied into the task's stats in run(). Only value 0 lets dispatchResult
     * send a failure RetryEvent.
     */
    public int autoRetryFlag;

    /**
     * Not set by the constructor, so it must be assigned before run(). It is the key for the
     * TaskInfoManager maps, the active and pending id sets, and releaseTask.
     */
    public int taskId;
    public String tag;
    /**
     * Resolved in run() to the scheduled URL or the network default. onCallback reads it to update
     * that domain's color switch, so if it is still null no color state is recorded.
     */
    public String domain;
    public long createTime; // task创建时间，用于计算task排队等待耗时
    public String extraInfo;
    /**
     * Stays null until run() encodes the request. Cancel and failure paths that fire earlier
     * therefore build their request wrapper with no request head.
     */
    public PackedPayload encodedRequest;
    public TaskCallback taskManager;

    public VBPBRequestTask(R req,
        String callee,
        String func,
        RequestConfig options,
        RequestFactory<R, T> pbRequestCodec,
        NetworkInfoProvider network,
        ResponseCallback<R, T> callback,
        TaskCallback taskManager) {

        this.tag = ServiceInfoUtils.getRequestTag(req);
        // startTime is the base for the total elapsed time in recordElapsed. createTime is taken
        // at the same moment but only measures queue wait.
        this.startTime = SystemClock.elapsedRealtime();
        this.listenerRef = new WeakReference<>(callback);
        this.taskManager = taskManager;
        this.state = VBPBTaskState.Running;
        this.codec = pbRequestCodec;
        this.network = network;
        this.options = options;
        this.request = req;
        this.callee = callee;
        this.func = func;
        // Null when options are given and empty otherwise. buildRequestKey turns null into "", so
        // the request key is the same either way. BaseRequestInfo and createRequestTask, however,
        // receive the raw value.
        this.extraInfo = options != null ? null : "";
        this.createTime = SystemClock.elapsedRealtime();
    }

    /**
     * Network completion path. It runs a transport failure check, then decode, server delay
     * bookkeeping, wrapper building and dispatch, then the report, and finally the color update
     * for the domain chosen in run(). The response holder supplies the payload and the transport
     * data for report().
     */
    @Override
    public void onCallback(SessionResult sessionResult, com.arthenica.ffmpegkit.PbResponseData realDataHolder) {
        logStatus("onRequestFinish()");
        // Cancellation is checked again after each stage because state may change between network
        // return, decode and dispatch. Each check returns after onRequestCanceled, so the listener
        // never also receives a result.
        if (isCanceled()) {
            logStatus("onRequestFinish() response task is canceled");
            onRequestCanceled(realDataHolder);
            return;
        }

        // These defaults mean a null sessionResult counts as success code 0, and decoding goes
        // ahead.
        int netRetCode = 0;
        String errDesc = "";
        String errCode = "";
        if (sessionResult != null) {
            netRetCode = sessionResult.resultCode;
            errDesc = sessionResult.errorDesc;
            errCode = sessionResult.errorCode;
            logInfo("onRequestFinish() resultCode:" + netRetCode + ",errDesc:" + errDesc);
        } else {
            logInfo("onRequestFinish() networkError is null");
        }

        // Transport failure. The wrapper carries only the network code, the throwable and the
        // session's error code string; the payload is never decoded.
        if (!isSuccessCode(netRetCode)) {
            Throwable netErr = sessionResult != null ? (Throwable) sessionResult.error : null;
            logInfo("onRequestFinish() response err code: " + netRetCode + " ,err message: " + errDesc);
            // The stats entry is fetched before dispatch and handed to report() after it, so the
            // report uses the entry as it was looked up here.
            CostStats pe = TaskInfoManager.InstanceHolder.instance.getTaskInfo(taskId);
            final RequestHead requestHead = encodedRequest != null ? encodedRequest.requestHead : null;
            final ProtoResponse<R> responseWrapper = createRequestWrapper(taskId, request, requestHead);
            ProtoError<T> errorWrapper = createResponseWrapper(netRetCode, null, null, netErr);
            errorWrapper.errorCode = errCode;
            dispatchResult(responseWrapper, errorWrapper);
            this.report(pe, realDataHolder);
            return;
        }

        if (isCanceled()) {
            logStatus("onRequestFinish() response task is canceled");
            onRequestCanceled(realDataHolder);
            return;
        }

        ChainedPayloadCodec chainedPayloadCodec = ChainedPayloadCodec.SharedChainHolder.instance;
        byte[] payload = (byte[]) realDataHolder.payload;
        // The payload is taken from the holder as a byte array and decoded with the shared payload
        // codec chain and the request options.
        final PBResponse<T> pbResponse = codec.parseResponse(payload, options, chainedPayloadCodec);
        final T dataObj = pbResponse != null ? pbResponse.data : null;

        // remember the delay returned by the server for this request key
        String delayRequestKey = buildRequestKey();
        // The response's httpStatus is treated as a delay in seconds for this request key. An
        // entry {now, seconds} is stored only when it is positive and no entry exists yet, so a
        // running window is not restarted by later replies. Example: a value of 30 stored at
        // 1,000,000 ms marks same-key requests as delayed until 1,030,000 ms.
        long delaySeconds = pbResponse.httpStatus;
        HashMap delayMap = TimeStatCache.timeCache;
        if (!delayMap.containsKey(delayRequestKey) && delaySeconds > 0L) {
            long[] delayInfo = {SystemClock.elapsedRealtime(), delaySeconds};
            // An empty key is never stored. The containsKey test above still runs with it.
            if (!TextUtils.isEmpty(delayRequestKey)) {
                delayMap.put(delayRequestKey, delayInfo);
            }
        }

        if (isCanceled()) {
            logStatus("onRequestFinish() response task is canceled");
            onRequestCanceled(realDataHolder);
            return;
        }

        int unpackErrCode = pbResponse.resultCode;
        final Throwable unpackErr = pbResponse.error;
        final String tracingId = pbResponse.traceId;
        String servInfo = pbResponse.serviceName;
        logInfo("onRequestFinish() unpackage err code: " + unpackErrCode);

        // The service name from the decoded reply goes into the stats entry and also into the
        // wrapper's errorCode below.
        CostStats serviceStats = TaskInfoManager.InstanceHolder.instance.taskMap.get(taskId);
        if (serviceStats != null) {
            serviceStats.serviceInfo = servInfo;
        }

        final RequestHead requestHead = encodedRequest != null ? encodedRequest.requestHead : null;
        final ProtoResponse<R> responseWrapper = createRequestWrapper(taskId, request, requestHead);

        final byte[] retData = pbResponse.rawBody;
        final ResponseHead head = pbResponse.head;
        // Built field by field rather than through createResponseWrapper, which would drop the
        // data, head, raw body and trace id that a decoded reply carries.
        ProtoError<T> errorWrapper = new ProtoError<>();
        errorWrapper.resultCode = unpackErrCode;
        errorWrapper.rawData = retData;
        errorWrapper.data = dataObj;
        errorWrapper.responseHead = head;
        errorWrapper.throwable = unpackErr;
        errorWrapper.traceId = tracingId;
        errorWrapper.errorCode = servInfo;

        // The server-side cost from the response head is recorded only when every level is present
        // and the value is positive.
        if (head != null && head.server_report_info != null
            && head.server_report_info.server_cost != null && head.server_report_info.server_cost > 0L) {
            long serverCostHeadTime = head.server_report_info.server_cost;
            CostStats costStats = TaskInfoManager.InstanceHolder.instance.taskMap.get(taskId);
            if (costStats != null) {
                costStats.serverCostTime = serverCostHeadTime;
            }
        }

        CostStats pe = TaskInfoManager.InstanceHolder.instance.getTaskInfo(taskId);
        // dispatchResult chooses success or failure from the unpack result code alone. Any
        // business error code is read from the stats entry there.
        dispatchResult(responseWrapper, errorWrapper);
        this.report(pe, realDataHolder);

        // update the color state of the domain from the response head
        String colorDomain = domain;
        ResponseHead responseHead = pbResponse.head;
        // Color tracking needs the domain that run() resolved. A missing head, a missing user
        // status or any color_status other than 1 counts as not color.
        if (colorDomain != null) {
            Integer colorStatus = null;
            if (responseHead != null) {
                UserStatusInfo userStatus = responseHead.user_status_info;
                if (userStatus != null) {
                    colorStatus = userStatus.color_status;
                }
            }
            boolean isColor = colorStatus != null && colorStatus.intValue() == 1;
            Map<String, ColorSwitchStore.ColorSwitch> colorStates = ColorSwitchStore.switches;
            String action;
            // The first reply for a domain records its state at once, with no rate limit.
            if (!colorStates.containsKey(colorDomain)) {
                colorStates.put(colorDomain, new ColorSwitchStore.ColorSwitch(isColor, SystemClock.elapsedRealtime()));
                action = "set isColor:";
            } else {
                ColorSwitchStore.ColorSwitch colorState = colorStates.get(colorDomain);
                // An unchanged state ends the method here. This is safe only because the color
                // update is the last step.
                if (colorState == null || colorState.isColor == isColor) {
                    return;
                }
                long now = SystemClock.elapsedRealtime();
                // A domain can flip at most once per 120000 ms of elapsedRealtime. Example: last
                // switch at 500,000 ms; a differing reply at 600,000 is ignored, while one at
                // 620,001 flips it.
                if (now - colorState.lastSwitchTime <= 120000) {
                    return;
                }
                colorState.isColor = isColor;
                colorState.lastSwitchTime = now;
                action = "switch isColor:";
            }
            PbServiceHolder.logger.i("VBPBColorController", action + isColor + ", domain:" + colorDomain);
        }
    }

    /**
     * Total time runs from construction to now, so it includes queue wait. Example: startTime
     * 10,000 and now 10,450 give totalTime 450. The begin and end times also go to setByteCount,
     * which run() called earlier with an end of 0.
     */
    public final void recordElapsed() {
        long now = SystemClock.elapsedRealtime();
        long begin = startTime;
        long elapsed = now - begin;
        TaskInfoManager.InstanceHolder.instance.setByteCount(taskId, begin, now);
        CostStats costStats = TaskInfoManager.InstanceHolder.instance.taskMap.get(taskId);
        if (costStats != null) {
            costStats.totalTime = elapsed;
        }
    }

    /**
     * Converts the wrapper into the shape that BytesCallback listeners expect. The head is
     * Wire-encoded to bytes, and the body is non-null only when the original request was a
     * VBPBBytesRequest (see createRequestWrapper).
     */
    public final VBPBBytesRequest buildBytesRequest(ProtoResponse<R> responseWrapper) {
        VBPBBytesRequest bytesRequest = new VBPBBytesRequest();
        Message head = responseWrapper.requestHead;
        if (head != null) {
            bytesRequest.mHeaderData = head.encode();
        }
        bytesRequest.mBusiData = responseWrapper.body;
        bytesRequest.mConfig = options;
        bytesRequest.mLogTag = this.tag;
        bytesRequest.mFunc = this.func;
        bytesRequest.mCallee = this.callee;
        bytesRequest.mRequestId = this.taskId;
        return bytesRequest;
    }

    /**
     * Mirror of buildBytesRequest for the result. The throwable is reduced to its message, and the
     * string errorCode becomes mErrorCodeType.
     */
    public final VBPBBytesResponse buildBytesResponse(ProtoError<T> responseWrapper) {
        VBPBBytesResponse bytesResponse = new VBPBBytesResponse();
        bytesResponse.mErrorCode = responseWrapper.resultCode;
        bytesResponse.mErrorCodeType = responseWrapper.errorCode;
        Message head = responseWrapper.responseHead;
        if (head != null) {
            bytesResponse.mResponseHeadData = head.encode();
        }
        bytesResponse.mResponseBusiData = responseWrapper.rawData;
        Throwable throwable = responseWrapper.throwable;
        if (throwable != null) {
            bytesResponse.mLocalErrorMsg = throwable.getMessage();
        }
        bytesResponse.mTraceId = responseWrapper.traceId;
        return bytesResponse;
    }

    /**
     * Elapsed time and the Done state are recorded before the listener is called. releaseTask runs
     * whether or not a listener is still reachable. The instanceof order decides the variant, so a
     * listener implementing several callback types only gets the ProtoCallback form.
     */
    public final void dispatchFailure(ProtoResponse<R> responseWrapper, ProtoError<T> errorWrapper) {
        recordElapsed();
        state = VBPBTaskState.Done;
        ResponseCallback<R, T> busiListener = listenerRef.get();
        int errorCode = errorWrapper.resultCode;
        if (busiListener != null) {
            logStatus("onBusiCallback() call listener onFailure()");

            if (busiListener instanceof ProtoCallback) {
                ((ProtoCallback<R, T>) busiListener).onFailure(responseWrapper, errorWrapper);
            } else if (busiListener instanceof ProtoObserver) {
                ((ProtoObserver<R, T>) busiListener).onFailure(this.taskId, errorCode, request, errorWrapper.data, errorWrapper.throwable);
            } else if (busiListener instanceof BytesCallback) {
                ((BytesCallback<R, T>) busiListener).onFailure(buildBytesRequest(responseWrapper), buildBytesResponse(errorWrapper));
            }
        } else {
            logStatus("onBusiCallback() call listener onFailure(), weakreference listener is released");
        }
        ((PbTaskManager) taskManager).releaseTask(taskId);
    }

    /**
     * Send path, run on the executor thread. Stats are recorded first, then cancellation and the
     * route are checked, the request is encoded, an extraFrame short-circuits the send, delay,
     * scheduling and color options are applied, and the request is handed to the network.
     */
    @Override
    public void run() {
        logStatus("run()");
        long waitTime = SystemClock.elapsedRealtime() - createTime;
        TaskInfoManager taskInfoManager = TaskInfoManager.InstanceHolder.instance;
        CostStats waitStats = taskInfoManager.taskMap.get(taskId);
        if (waitStats != null) {
            waitStats.waitTime = waitTime;
        }

        // Marks the start in the byte-count record with an end of 0. recordElapsed later supplies
        // the real end.
        TaskInfoManager.InstanceHolder.instance.setByteCount(taskId, startTime, 0L);
        TaskInfoManager relatedManager = TaskInfoManager.InstanceHolder.instance;
        // For batched tasks, adds up the time of each related task: totalTime once it is finished,
        // otherwise the time elapsed since its start. Each related entry's reference count is
        // decremented, and finished entries are dropped once it reaches 1 or less. Example:
        // related A finished in 200 ms and B started 300 ms ago, giving 500.
        if (relatedManager.enableBatch) {
            CostStats currentStats = relatedManager.taskMap.get(taskId);
            if (currentStats != null) {
                long totalTime = 0L;
                for (Integer relatedId : currentStats.relatedTaskIds) {
                    if (relatedId == null) {
                        continue;
                    }
                    CostStats relatedStats = TaskInfoManager.InstanceHolder.instance.getTaskInfo(relatedId);
                    if (relatedStats != null) {
                        totalTime += relatedStats.totalTime == 0L && relatedStats.startTime != 0L
                            ? SystemClock.elapsedRealtime() - relatedStats.startTime : relatedStats.totalTime;
                        int remaining = relatedStats.referenceCount.decrementAndGet();
                        if (relatedStats.totalTime != 0L && remaining <= 1) {
                            TaskInfoManager.InstanceHolder.instance.taskMap.remove(Integer.valueOf(relatedId));
                        }
                    }
                }
                if (totalTime > 0L && currentStats.relatedTaskIds.size() != 0) {
                    long averageTime = totalTime / currentStats.relatedTaskIds.size();
                }
            }
        }

        // The request headers from the options are attached to the stats entry for reporting.
        if (options != null) {
            Map<String, String> requestHeaders = options.headers;
            CostStats headerStats = TaskInfoManager.InstanceHolder.instance.taskMap.get(taskId);
            if (headerStats != null) {
                headerStats.requestHeaders = requestHeaders;
            }
        }
        if (autoRetryFlag == 1 || autoRetryFlag == 2) {
            logStatus("run()  autoRetryFlag: " + autoRetryFlag);
            CostStats retryStats = TaskInfoManager.InstanceHolder.instance.taskMap.get(taskId);
            if (retryStats != null) {
                retryStats.autoRetryFlag = autoRetryFlag;
            }
        }
        // Moves the id from the pending set to the active set. report() removes it from the active
        // set again.
        TaskInfoManager.InstanceHolder.instance.activeIds.add(Integer.valueOf(taskId));
        TaskInfoManager.InstanceHolder.instance.pendingIds.remove(Integer.valueOf(taskId));
        VBPBTabConfig.INSTANCE.getCanUseUniCmd();

        //check canceled after thread schedule
        if (isCanceled()) {
            logStatus("run() request task is canceled");
            // Given an empty holder, so report() finds no transport data.
            onRequestCanceled(new com.arthenica.ffmpegkit.PbResponseData());
            return;
        }

        // When callee or func is missing, both are derived from the request message. If either is
        // still empty, the task fails with -864 and errorCode "0010" and is reported; otherwise
        // the derived pair replaces the fields.
        if (TextUtils.isEmpty(callee) || TextUtils.isEmpty(func)) {
            logStatus("run() callee is null , func is null");
            Pair<String, String> pair = ServiceInfoUtils.getServiceInterfaceInfo(request);
            String compatibleCallee = pair != null ? pair.first : null;
            String compatibleFunc = pair != null ? pair.second : null;
            boolean isInfoEmpty = TextUtils.isEmpty(compatibleCallee) || TextUtils.isEmpty(compatibleFunc);
            int resultCode = 0;
            if (isInfoEmpty) {

                StringBuilder sb = new StringBuilder()
                    .append("service interface info is empty, callee:")
                    .append(compatibleCallee).append(",func:").append(compatibleFunc)
                    .append(",req class:");
                if (request == null) {
                    sb.append("null");
                } else {
                    sb.append(request.getClass().getName());
                }
                String errorMsg = sb.toString();
                PbServiceHolder.logger.e("NXNetwork_PB_ServiceInterface", errorMsg);

                // resultCode becomes non-zero only here, so the failure branch below runs exactly
                // when the derived route is incomplete.
                resultCode = -864;
            }
            logStatus("run() check result code:" + resultCode);
            if (!isSuccessCode(resultCode)) {
                logInfo("run() callee and func not found");
                CostStats pe = TaskInfoManager.InstanceHolder.instance.getTaskInfo(taskId);
                final Throwable err = new RuntimeException("PB \u8def\u7531\u9519\u8bef");
                final ProtoResponse<R> respWrapper = createRequestWrapper(taskId, request, null);
                // createResponseWrapper keeps only the code and the throwable. The string
                // errorCode is set afterwards.
                ProtoError<T> errWrapper = createResponseWrapper(-864, null, null, err);
                errWrapper.errorCode = "0010";
                dispatchResult(respWrapper, errWrapper);
                if (pe != null) {
                    //设置错误码
                    pe.errorCode = -864;
                    this.report(pe, null);
                } else {
                    logStatus("report() report info is null");
                }
                return;

            } else {
                // Looked up a second time, and both fields are overwritten, so they always change
                // together.
                Pair<String, String> interfaceInfo = ServiceInfoUtils.getServiceInterfaceInfo(request);
                if (interfaceInfo != null) {
                    this.callee = interfaceInfo.first;
                    this.func = interfaceInfo.second;
                }
            }

        }

        byte[] payload = null;
        // When options supply headers, that map object itself is handed to the codec; otherwise a
        // fresh empty map is used.
        Map<String, String> headers = new HashMap<>();
        if (options != null && options.headers != null) {
            headers = options.headers;
        }

        ChainedPayloadCodec chainedPayloadCodec = ChainedPayloadCodec.SharedChainHolder.instance;
        // Encoding happens here, after the cancel check, so a task cancelled while queued never
        // builds a payload.
        encodedRequest = codec.createRequestTask(taskId, request, callee, func, extraInfo, headers, chainedPayloadCodec, null);
        payload = encodedRequest.payload;


        if (isCanceled()) {
            logStatus("run() request task is canceled");
            onRequestCanceled(new com.arthenica.ffmpegkit.PbResponseData());
            return;
        }

        byte[] mockResult = encodedRequest.extraFrame;
        // A non-null extraFrame is used as the response body. A success SessionResult is built and
        // onCallback runs on this thread, with no network call.
        if (mockResult != null) {
            SessionResult sessionResult = new SessionResult(1);
            sessionResult.resultCode = 0;
            com.arthenica.ffmpegkit.PbResponseData r2 = new com.arthenica.ffmpegkit.PbResponseData();
            r2.payload = mockResult;
            logStatus("run() request task is mocked");
            onCallback(sessionResult, r2);
            return;
        }

        // The packed payload's retryable flag decides whether the gzip Content-Encoding header is
        // added below.
        boolean compress = encodedRequest.retryable;
        String len = payload != null ? String.valueOf(payload.length) : "0";
        logDebug("sendRequest len:" + len + ",useGzip:" + compress + ",dataType:DEF");

        VBPBRequestConfig pbRequest = new VBPBRequestConfig();
        pbRequest.body = payload;
        pbRequest.taskId = taskId;
        // The command is callee and func joined by "+"; for example, callee "A" and func "b" give
        // "A+b".
        pbRequest.cmd = this.callee + "+" + this.func;
        pbRequest.tag = tag;

        // The same key that onCallback uses to store server delays, so a delay applies to every
        // request with that callee, func and extraInfo.
        String key = buildRequestKey();
        pbRequest.requestKey = key;

        // check whether the server-requested delay for this key has passed
        String delayRequestKey = buildRequestKey();
        long currentTime = SystemClock.elapsedRealtime();
        HashMap delayMap = TimeStatCache.timeCache;
        long[] delayInfo;
        boolean isPermittedPassed;
        // An entry {start, seconds} allows sending once now - start >= seconds*1000. Example:
        // start 1,000,000 and 30 s; at 1,020,000 the request is flagged as delayed, and at
        // 1,030,000 it passes and the entry is removed so a later reply can set a new one. The
        // request is sent either way; only the isDelayed flag differs.
        if (delayMap.containsKey(delayRequestKey) && (delayInfo = (long[]) delayMap.get(delayRequestKey)) != null
            && delayInfo.length == 2) {
            long limitStartTime = delayInfo[0];
            long delayTime = delayInfo[1] * 1000L;
            isPermittedPassed = currentTime - limitStartTime >= delayTime;
            if (isPermittedPassed) {
                delayMap.remove(delayRequestKey);
            }
            PbServiceHolder.logger.d("VBPBRequestLimitManager",
                "startTime:" + limitStartTime + " currentTime:" + currentTime + " delayTime:" + delayTime);
            PbServiceHolder.logger.d("VBPBRequestLimitManager", "isPermittedPassed: " + isPermittedPassed);
        } else {
            isPermittedPassed = true;
        }
        pbRequest.isDelayed = !isPermittedPassed;

        // With options present, the four timeouts are set to 0, URL and IP are cleared, and only
        // protocolType is taken from options. This is why scheduling below falls back to the
        // network URL.
        if (options != null) {
            pbRequest.connectTimeout = 0.0;
            pbRequest.readTimeout = 0.0;
            pbRequest.requestTimeout = 0.0;
            pbRequest.writeTimeout = 0.0;
            pbRequest.mustUseSrvDestIpWhenExists = true;
            pbRequest.persistPreferIpList = false;

            pbRequest.protocolType = options.protocolType;
            pbRequest.url = null;
            pbRequest.ip = null;
        }

        // domain schedule
        if (this.codec.isSyncSupported()) {
            String domainInOptions = pbRequest.url;
            if (TextUtils.isEmpty(domainInOptions)) {
                domainInOptions = network.getUrl();
            }

            final String originUrl = domainInOptions;

            DefaultRuleListener requestRuleEngineInst = ListenerRegistry.defaultListener;
            BaseRequestInfo requestInfo = new BaseRequestInfo(this.taskId, this.callee, this.func, extraInfo);
            StateHolder stateHolder = new StateHolder();
            if (VBPBTabConfig.INSTANCE.getEnableDomainSchedule() && requestRuleEngineInst.rules != null) {
                for (RuleItem rule : requestRuleEngineInst.rules) {
                    if (rule.matchesRequest(domainInOptions, requestInfo)
                        && !Objects.equals(domainInOptions, rule.getTargetHost())) {
                        stateHolder.enabled = true;
                        stateHolder.name = rule.getTargetHost();
                        break;
                    }
                }
            }

            // When a rule matched, the request is sent to its target host and the pre-schedule
            // domain is recorded in the stats entry.
            if (stateHolder.enabled) {
                String dest = stateHolder.name;
                pbRequest.url = dest;

                CostStats scheduleStats = TaskInfoManager.InstanceHolder.instance.taskMap.get(taskId);
                if (scheduleStats != null) {
                    scheduleStats.originDomain = originUrl;
                }
                String msg = "scheduleDomain:" + domainInOptions + " >> " + stateHolder.name + "," + callee + "+" + func;
                logDebug(msg);

            }

        }

        // This resolved domain is what onCallback later updates color state for, so it must be set
        // before the request leaves.
        domain = pbRequest.url;
        if (TextUtils.isEmpty(domain)) {
            domain = network.getUrl();
        }

        ColorSwitchStore.ColorSwitch colorState;
        // A request is marked as a color request only when TPS tracing is enabled and this
        // domain's last recorded state is color. User identifiers from AppConfig are then
        // attached.
        boolean enableUpload = VBPBTabConfig.INSTANCE.getEnableTpsTrace() && domain != null
            && (colorState = ColorSwitchStore.switches.get(domain)) != null && colorState.isColor;
        if (enableUpload) {
            pbRequest.isColorRequest = true;
            HashMap<String, String> reportInfo = new HashMap<>();
            reportInfo.put("user.omgid", AppConfig.instance.getOmgid());
            reportInfo.put("user.guid", AppConfig.instance.getGuid());
            reportInfo.put("user.qimei", "");
            reportInfo.put("user.openid", "" + AppConfig.instance.getOpenId());
            pbRequest.colorReportInfo = reportInfo;
        }

        HashMap<String, String> attach = new HashMap<>();
        attach.put("JceGodId", String.valueOf(PbQmfPackage.MAGIC_CODE));
        Iterator<String> it = attach.keySet().iterator();
        while (it.hasNext()) {
            String k = it.next();
            if ("Content-Encoding".equalsIgnoreCase(k)) {
                it.remove();
            }
        }

        // The gzip header is added only when the payload was flagged above.
        if (compress) {
            attach.put("Content-Encoding", "gzip");
        }

        logStatus("run() send request to network");
        // Asynchronous; this task is passed as the SessionCallback, so the result comes back
        // through onCallback.
        network.sendRequest(pbRequest, this, attach);

    }

    /**
     * Merges transport timings and sizes into the stats entry, then uploads it only when a
     * reporter exists and envType is 0. A null entry returns at once and leaves the id in the
     * active set; otherwise the id is always removed from it.
     */
    public final void report(CostStats pe, com.arthenica.ffmpegkit.PbResponseData realDataHolder) {
         if (pe == null) {
             logStatus("report() pb report info is null ");
             return;
         }

         NetworkReportInfo networkReport = null;
         TransportRecord transportRecord = null;

         if (realDataHolder != null) {
             networkReport = (NetworkReportInfo) realDataHolder.networkReport;
             transportRecord = (TransportRecord) realDataHolder.transportRecord;
         } else {
             logStatus("report()  network report info is null");
         }

         logStatus("report() call report listener");
         if (LoggerHolder.pbReporter != null) {
             // The server error code takes priority. The transport error code fills errorCode only
             // when it is still 0. Example: server 0, current 0 and transport -5 give -5.
             if (pe.serverErrorCode != 0) {
                 pe.errorCode = pe.serverErrorCode;
             }
             if (networkReport != null) {
                 pe.transportTime = networkReport.callTimeSpent;
                 pe.stateMachineState = networkReport.stateMachineState;
             }
             if (transportRecord != null) {
                 pe.dnsTime = transportRecord.dnsTime;
                 pe.connectTime = transportRecord.connectTime;
                 pe.sslTime = transportRecord.sslTime;
                 pe.transportQueueupTime = transportRecord.requestTime;
                 pe.sendTime = transportRecord.sendTime;
                 pe.firstTime = transportRecord.responseTime;
                 pe.dtime = transportRecord.receiveTime;

                 if (pe.errorCode == 0) {
                     pe.errorCode = transportRecord.errorCode;
                 }
                 pe.requestSize = transportRecord.requestSize;
                 pe.responseSize = transportRecord.responseSize;
                 pe.networkType = transportRecord.networkType;
                 pe.serverIp = transportRecord.ip;
                 pe.retry = transportRecord.retryCount;
                 pe.httpVersion = transportRecord.protocol;
                 pe.channel = transportRecord.channel;
                 if (pe.serverReportInfo != null && pe.serverReportInfo.server_send_time != null
                     && pe.serverReportInfo.server_recv_time != null) {
                     long offset = pe.serverReportInfo.server_send_time - pe.serverReportInfo.server_recv_time;
                 }

             }
             PhotoHelper helper = LoggerHolder.pbReporter;
             // Any non-zero envType skips the upload but still logs.
             if (EnvConfig.envType != 0) {
                 PhotoHelper.logInfo("cancel report, current env is not release");
             } else {
                 helper.reportRequestStat(pe);
             }
         }
         TaskInfoManager.InstanceHolder.instance.activeIds.remove(Integer.valueOf(taskId));
     }

     /**
      * Single outcome point. Code 0 records elapsed time, marks Done, emits a success RetryEvent,
      * calls the listener's onSuccess and releases the task. Any other code may emit a failure
      * RetryEvent and always ends in dispatchFailure.
      */
     public final void dispatchResult(ProtoResponse<R> responseWrapper, ProtoError<T> errorWrapper) {
         int code = errorWrapper.resultCode;
         if (isSuccessCode(code)) {
             recordElapsed();
             state = VBPBTaskState.Done;
             logStatus("getAutoRetryPageType()  extra request head is null");
             RetryEvent.Builder successBuilder = new RetryEvent.Builder();
             successBuilder.callee = callee;
             successBuilder.func = func;
             successBuilder.cpid = "";
             RetryEvent successEvent = new RetryEvent(successBuilder);
             RetryEventListener successListener = RetryListenerHolder.listener;
             if (successListener != null) {
                 successListener.onRequestSuccess(successEvent);
             }
             ResponseCallback<R, T> busiListener = listenerRef.get();
             if (busiListener != null) {
                 logStatus("onBusiCallback() call listener onSuccess()");
                 // As in dispatchFailure, the ProtoCallback form is checked first.
                 if (busiListener instanceof ProtoCallback) {
                     ((ProtoCallback<R, T>) busiListener).onSuccess(responseWrapper, errorWrapper);
                 } else if (busiListener instanceof ProtoObserver) {
                     ((ProtoObserver<R, T>) busiListener).onSuccess(this.taskId, request, errorWrapper.data);
                 } else if (busiListener instanceof BytesCallback) {
                     ((BytesCallback<R, T>) busiListener).onSuccess(buildBytesRequest(responseWrapper), buildBytesResponse(errorWrapper));
                 }
             } else {
                 logStatus("onBusiCallback() call listener onSuccess(), weakreference listener is released");
             }
             ((PbTaskManager) taskManager).releaseTask(taskId);
         } else {
             int businessCode = 0;

             boolean isRejectAutoRetryRequest = false;

             // The business error code and the reject-auto-retry flag come from the shared stats
             // entry. Without an entry they stay 0 and false.
             CostStats pe = TaskInfoManager.InstanceHolder.instance.getTaskInfo(taskId);
             if (pe != null) {
                 businessCode = pe.businessErrorCode; // get business error code
                 logStatus("onBusiCallback()  resultCode: " + code + ", businessErrorCode: " + businessCode);
                 isRejectAutoRetryRequest = pe.rejectAutoRetry;
                 logStatus("getAutoRetryPageType()  extra request head is null");
             }

             boolean extraSucc = code == 0 && businessCode == 0;
             // -10001 comes from onRequestCanceled and -864 from the route check in run(). These,
             // together with -1 and -1000, never produce a failure RetryEvent.
             boolean isReportCancelError = code == -10001
                                         || code == -1
                                         || code == -1000
                                         || code == -864;
             boolean firstSucc = extraSucc || isReportCancelError;

             if (!firstSucc) {
                 // Only tasks with autoRetryFlag 0 notify the retry listener.
                 int autoRetryPageType = autoRetryFlag;
                 if (autoRetryPageType == 0) {
                     int errorType = 0;
                     // Example: code -5 with business code 0 gives errorType 1 and errorCode -5;
                     // code -5 with business code 7 gives errorType 2.
                     if (code != 0 && businessCode == 0) {
                         errorType = 1; // proto error
                     } else if (businessCode != 0) {
                         errorType = 2; // business error
                     }

                     int resultCode = code;
                     if (code == 0) {
                         if (businessCode != 0) {
                             resultCode = businessCode;
                         }
                     }
                     RetryEvent.Builder builder = new RetryEvent.Builder();
                     builder.callee = callee;
                     builder.func = func;
                     builder.cpid = "";
                     builder.isReject = isRejectAutoRetryRequest;
                     builder.autoRetryFlag = autoRetryPageType;
                     builder.errorType = errorType;
                     builder.errorCode = resultCode;
                     RetryEvent retryEvent = new RetryEvent(builder);
                     RetryEventListener retryListener = RetryListenerHolder.listener;
                     if (retryListener != null) {
                         retryListener.onRequestFailure(retryEvent);
                     }

                     logStatus("onBusiCallback() autoRetryFlag: " + autoRetryFlag + ", errorType: " + errorType);

                 }

             }

             // The listener is always informed, whether or not a retry event was sent.
             dispatchFailure(responseWrapper, errorWrapper);
         }

     }

    /**
     * Delivers cancellation as a -10001 failure through dispatchResult. The stats entry is looked
     * up before dispatch, then reported with errorCode -10001 and whatever transport data the
     * holder carries.
     */
    public final void onRequestCanceled(com.arthenica.ffmpegkit.PbResponseData realDataHolder) {
         //pb report
         CostStats pe = TaskInfoManager.InstanceHolder.instance.getTaskInfo(taskId);

         logStatus("onRequestCanceled() call listener onFailure()");
         Throwable cancelErr = new RuntimeException("\u8bf7\u6c42\u5df2\u88ab\u53d6\u6d88");
         final RequestHead requestHead = encodedRequest != null ? encodedRequest.requestHead : null;
         final ProtoResponse<R> responseWrapper = createRequestWrapper(taskId, request, requestHead);
         ProtoError<T> errorWrapper = createResponseWrapper(-10001, null, null, cancelErr);
         dispatchResult(responseWrapper, errorWrapper);

         if (pe != null) {
             pe.errorCode = -10001;
             this.report(pe, realDataHolder);

         }

    }

    /**
     * 构建请求key: callee/func/extraInfo
     */
    public final String buildRequestKey() {
        // Example: callee "A", func "b" and a null extraInfo give "A/b/".
        String extra = extraInfo == null ? "" : extraInfo;
        return callee + "/" + func + "/" + extra;
    }

    /**
     * The body is filled only for VBPBBytesRequest requests; other message types leave it null.
     */
    public final ProtoResponse<R> createRequestWrapper(int taskId, R req, RequestHead requestHead) {
        ProtoResponse<R> responseWrapper = new ProtoResponse<>();
        if (req instanceof VBPBBytesRequest) {
            responseWrapper.body = ((VBPBBytesRequest) req).mBusiData;
        }
        responseWrapper.requestHead = requestHead;
        return responseWrapper;
    }

    /**
     * Only errorCode and throwable are carried, and every other field is set to null. Callers that
     * have a decoded reply build ProtoError directly instead.
     */
    public final ProtoError<T> createResponseWrapper(int errorCode, T dataObj, ResponseHead head, Throwable throwable) {
        ProtoError<T> errorWrapper = new ProtoError<>();
        errorWrapper.resultCode = errorCode;
        errorWrapper.rawData = null;
        errorWrapper.data = null;
        errorWrapper.responseHead = null;
        errorWrapper.throwable = throwable;
        errorWrapper.traceId = null;
        return errorWrapper;
    }

    /**
     * Every log line is prefixed with "tag-taskId" so lines from one task can be grouped.
     */
    public final void logDebug(String msg) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(tag);
        stringBuilder.append("-").append(taskId).append(" ").append(msg);
        String line = stringBuilder.toString();
        PbServiceHolder.logger.d("NXNetwork_PB_PBTask", line);

    }

    public final void logInfo(String msg) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(tag);
        stringBuilder.append("-").append(taskId).append(" ").append(msg);
        String line = stringBuilder.toString();
        PbServiceHolder.logger.i("NXNetwork_PB_PBTask", line);

    }

    /**
     * Same format and level as logInfo. It is used for state-transition messages.
     */
    public final void logStatus(String msg) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(tag);
        stringBuilder.append("-").append(taskId).append(" ").append(msg);
        String line = stringBuilder.toString();
        PbServiceHolder.logger.i("NXNetwork_PB_PBTask", line);

    }

    /**
     * The only cancel test in this class; every async boundary in run() and onCallback goes
     * through it.
     */
    public final boolean isCanceled() {
        return state == VBPBTaskState.Canceled;

    }

    /**
     * Only 0 counts as success, for network, unpack and route codes alike.
     */
    public final boolean isSuccessCode(int code) {
        return code == 0;

    }

}
