/*
 * Single shared entry point for sending protobuf and raw byte requests. Every send first passes
 * through checkNullRequest, which reports a null request to the callback and makes the send return
 * -1. Otherwise it builds a VBPBRequestTask using a RequestFactory looked up by request tag and
 * the DEF data type, and hands the task to taskManager, which assigns the id and runs it.
 * cancelTask and isTaskRunning look tasks up by that id in taskManager.taskMap. Interceptors are
 * kept in the shared ChainedPayloadCodec registry rather than in this object.
 */
package com.tencent.qqlive.modules.vb.pb.impl;

import android.text.TextUtils;
import android.util.Pair;

import com.squareup.wire.Message;
import com.tencent.qqlive.modules.vb.pb.export.VBPBBytesRequest;
import com.tencent.qqlive.modules.vb.pb.export.VBPBBytesResponse;
import com.tencent.qqlive.modules.vb.pb.export.VBPBDataType;

import java.lang.ref.WeakReference;
import java.util.Map;

import holder.PbServiceHolder;
import netutils.AppCacheHolder;
import view.Logger2;
import pbapi.BytesCallback;
import pbapi.PbInterceptor;
import pbapi.ProtoCallback;
import pbapi.ProtoError;
import pbapi.ProtoObserver;
import pbapi.ProtoResponse;
import pbapi.RequestConfig;
import pbapi.ResponseCallback;

public class PbRequestSender {

    /**
     * Holds the only instance; the constructor is private, so every caller shares this sender and
     * its taskManager.
     */
    public static class InstanceHolder {
        public static PbRequestSender instance = new PbRequestSender();
    }

    /**
     * Shared by all sends from this sender; its taskMap is what cancelTask and isTaskRunning
     * search by request id.
     */
    public PbTaskManager taskManager = new PbTaskManager();

    private PbRequestSender() {}

    /**
     * Marks a live task Canceled before asking its network to cancel it by taskId, so an
     * isTaskRunning call during the network cancel already sees it as not running. A task that is
     * already Canceled is only logged. Removal from the map runs whether or not the task was
     * found; an unknown id only produces a log line inside removeFromMap.
     */
    public void cancelTask(final int requestId) {
        PbTaskManager taskManagerInner = taskManager;
        VBPBRequestTask task = taskManagerInner.taskMap.get(requestId);
        if(task != null){
            if (task.state == VBPBTaskState.Canceled) {
                task.logStatus("cancel(), task has been canceled");
            } else {
                task.logStatus("cancel() task :" + task.taskId);
                task.state = VBPBTaskState.Canceled;
                task.network.cancel(task.taskId);
            }
        }
        taskManagerInner.removeFromMap(taskManagerInner.taskMap, requestId);
    }

    /**
     * Returns false for a non-null request and does nothing else. For a null request it reports
     * result code -1000 through whichever of the three callback types is given (ProtoObserver also
     * gets -1 as its first argument) and returns true. If the callback is null or of another type,
     * nobody is notified but true is still returned.
     */
    public final <R extends Message, T extends Message> boolean checkNullRequest(final R request, final ResponseCallback<R, T> reponseCallback){
        WeakReference<ResponseCallback> jceCallbackWeakRef = new WeakReference<>(reponseCallback);
        if(request == null){
            ResponseCallback<R, T> callback = jceCallbackWeakRef.get();
            if (callback instanceof ProtoCallback) {
                ProtoCallback<R, T> jceCallback = (ProtoCallback) callback;
                ProtoResponse<R> jceResponse = new ProtoResponse<>();
                ProtoError<T> jceError = new ProtoError<>();
                jceError.resultCode = -1000;
                jceError.throwable = new IllegalArgumentException("request can not be null");
                jceCallback.onFailure(jceResponse, jceError);
            }
            else if(callback instanceof ProtoObserver){
                ((ProtoObserver) callback).onFailure(-1, -1000, request, null, new IllegalArgumentException("request can not be null"));
            }
            else if (callback instanceof BytesCallback){
                BytesCallback jceCallback = (BytesCallback)callback;
                VBPBBytesRequest jceRequest = new VBPBBytesRequest();
                VBPBBytesResponse jceResponse = new VBPBBytesResponse();
                jceResponse.mErrorCode = -1000;
                jceResponse.mLocalErrorMsg = "request can not be null";
                jceCallback.onFailure(jceRequest, jceResponse);
            }
            return true;
        }
        return false;
    }

    /***
     * 发送请求
     * @param request
     * @param reponseCallback
     * @param <R>
     * @param <T>
     * @return 任务ID
     */
    public <R extends Message, T extends Message> int sendProto(final R request, final String servicePath, final String func, final RequestConfig config, final ProtoCallback<R, T> reponseCallback) {
        final VBPBDataType dataType = VBPBDataType.DEF;
        // A rejected request yields -1 as the request id instead of a real task id.
        if(checkNullRequest(request, reponseCallback)){
            return -1;
        }
        this.getServiceCmd(request, func);
        // Forms the factory lookup key, for example "[GetFeedRequest]" for a request of class
        // GetFeedRequest.
        String requestTag = ServiceInfoUtils.getRequestTag(request);
        String domainUrl = "";
        if (config != null) {
            domainUrl = "null" + "/" + "null";
        }
        logInfo("send requestTag:" + requestTag + ",dataType:" + dataType.name() + ",domainUrl:" + domainUrl);

        // The factory depends on both the tag and the data type; DEF is fixed for every send here.
        RequestFactory requestFactory = AppCacheHolder.getRequestFactory(requestTag, dataType);
        VBPBRequestTask<R,T> requestTask = new VBPBRequestTask<R,  T>(request, servicePath, func, config, requestFactory,
                Logger2.networkInfoProvider, reponseCallback, taskManager);
        // Returns the request id from Logger2.networkInfoProvider. The task runs on
        // LoggerHolder.pbService.
        return taskManager.executeTask(requestTask);
    }

    /**
     * Common path for sendWithRawCallback and sendBytes. The caller supplies requestTag instead of
     * having it derived from the request class, which lets byte requests use their own log tag.
     * Otherwise it matches sendProto: null check, factory lookup, task creation and execution.
     */
    public final <R extends Message, T extends Message> int sendInternal(final R request, final String servicePath, final String func, final String requestTag, final RequestConfig config, final ResponseCallback<R, T> reponseCallback) {


        final VBPBDataType dataType = VBPBDataType.DEF;
        if(checkNullRequest(request, reponseCallback)){
            return -1;
        }
        String domainUrl = "";
        if (config != null) {
            domainUrl = "null" + "/" + "null";
        }
        logInfo("send requestTag:" + requestTag + ",dataType:" + dataType.name() + ",domainUrl:" + domainUrl);

        RequestFactory requestFactory = AppCacheHolder.getRequestFactory(requestTag, dataType);
        VBPBRequestTask<R, T> requestTask = new VBPBRequestTask<>(request, servicePath, func, config, requestFactory,
                Logger2.networkInfoProvider, reponseCallback, taskManager);
        return taskManager.executeTask(requestTask);
    }

    /**
     * Turns a function path into a dotted command. An empty func is read from the request's
     * service info, whose second value has the form "/pkg.Svc/Method". The leading slash is
     * dropped, giving "pkg.Svc.Method". A func without a leading slash is returned unchanged. A
     * func that starts with a slash keeps it as a dot, so "/pkg.Svc/Get" becomes ".pkg.Svc.Get".
     * Returns null and logs an error when the request, its service info or the derived path is
     * missing or empty.
     */
    public <R extends Message> String getServiceCmd(final R request, final String func){
        Map<String, Pair<String, String>> serviceInterfaceCache = ServiceInfoUtils.serviceInterfaceCache;
        String cmd = func;
        if (TextUtils.isEmpty(cmd)) {
            if (request == null) {
                PbServiceHolder.logger.e("NXNetwork_PB_ServiceInterface", "getServiceCmd() request is null, func:" + cmd);
                return null;
            }
            Pair<String, String> serviceInterfaceInfo = ServiceInfoUtils.getServiceInterfaceInfo(request);
            if (serviceInterfaceInfo == null) {
                PbServiceHolder.logger.e("NXNetwork_PB_ServiceInterface", "getServiceCmd() serviceInterfaceInfo is null, func:" + cmd + ",req class:" + request.getClass().getName());
                return null;
            }
            cmd = serviceInterfaceInfo.second;
            if (TextUtils.isEmpty(cmd)) {
                PbServiceHolder.logger.e("NXNetwork_PB_ServiceInterface", "getServiceCmd() func is empty, func:" + cmd);
                return null;
            }
            // Drops only the first character, the leading "/" of "/pkg.Svc/Method"; a path of just
            // "/" leaves nothing and fails below.
            String subFuncStr = cmd.substring(1);
            if (TextUtils.isEmpty(subFuncStr)) {
                PbServiceHolder.logger.e("NXNetwork_PB_ServiceInterface", "getServiceCmd() subFuncStr is empty, func:" + cmd);
                return null;
            }
            cmd = subFuncStr;
        } else if (!cmd.startsWith("/")) {
            return cmd;
        }
        // Every remaining slash becomes a dot, for example "pkg.Svc/Method" becomes
        // "pkg.Svc.Method".
        cmd = cmd.replace("/" , ".");
        return cmd;
    }

    /**
     * 发送请求，结果通过ProtoObserver回调
     * @param request 请求消息体
     * @param servicePath      Service Path
     * @param func     业务函数
     * @param config     请求配置
     * @param reponseCallback 回调
     * @param <R>
     * @param <T>
     * @return int
     */
    public <R extends Message, T extends Message> int sendWithRawCallback(final R request, final String servicePath, final String func, final RequestConfig config, final ProtoObserver<R, T> reponseCallback) {
        if(checkNullRequest(request, reponseCallback)){
            return -1;
        }
        this.getServiceCmd(request, func);
        // The tag comes from the request's class, so for this path it is always of the bracketed
        // class-name form.
        String requestTag = ServiceInfoUtils.getRequestTag(request);
        return sendInternal(request, servicePath, func, requestTag, config, reponseCallback);
    }

    /**
     * 发送字节请求
     * @param request
     * @param callback
     * @return
     */
    public int sendBytes(final VBPBBytesRequest request, final BytesCallback callback){
        if(checkNullRequest(request,callback)){
            return -1;
        }
        // The byte request carries its own routing: mCallee is the service path, mFunc the
        // function, mLogTag the tag and mConfig the config.
        return sendInternal(request,request.mCallee, request.mFunc, request.mLogTag, request.mConfig, callback);
    }

    /**
     * A task counts as running in every state except Done and Canceled. An id missing from the
     * map, never issued or already released, gives false.
     */
    public boolean isTaskRunning(int requestId) {
        PbTaskManager taskManagerInner = taskManager;
        taskManagerInner.logTask("getTask() requestId:" + requestId);
        VBPBRequestTask task;
        if (!taskManagerInner.containsTask(requestId)) {
            taskManagerInner.logTask("getTask() task map not contains target request id");
            task = null;
        } else {
            task = taskManagerInner.taskMap.get(requestId);
        }
        if (task == null) {
            logInfo("isRunning() request id:" + requestId + " task not exists");
            return false;
        }
        task.logStatus("isRunning() " + task.state.toString());
        return task.state != VBPBTaskState.Done && task.state != VBPBTaskState.Canceled;
    }

    public final void logInfo(String info) {
        PbServiceHolder.logger.i("NXNetwork_PB_Sender", info);
    }

    /**
     * Locks the shared registry so the duplicate check and the add happen together relative to
     * other code locking it. A null or already registered interceptor is not added and gives
     * false.
     */
    public boolean addInterceptor(PbInterceptor interceptor) {
        ChainedPayloadCodec registry = ChainedPayloadCodec.SharedChainHolder.instance;
        boolean added;
        synchronized (registry) {
            added = false;
            if (interceptor != null && !registry.codecs.contains(interceptor)) {
                added = registry.codecs.add(interceptor);
            }
        }
        return added;
    }

    public boolean removeInterceptor(PbInterceptor interceptor) {
        ChainedPayloadCodec registry = ChainedPayloadCodec.SharedChainHolder.instance;
        boolean removed;
        synchronized (registry) {
            // A null interceptor gives false; otherwise the result reports whether the list held
            // and removed it.
            removed = interceptor == null ? false : registry.codecs.remove(interceptor);
        }
        return removed;
    }
}
