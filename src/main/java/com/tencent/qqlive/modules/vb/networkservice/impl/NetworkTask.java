/*
 * Abstract per-request task that turns a NetworkRequest2 into a transport request, sends it
 * through RequestSender and delivers the outcome to the caller's RequestCallback. Construction
 * fills in defaults, takes the current address, registers the task with TaskManager and records
 * the address state. execute builds a JSON or binary request and sends it. Completion arrives
 * either via onFinish (binary) or through TaskCallbackAdapter (JSON), and both lead to
 * onRequestFinish. cancel, execute and completion coordinate only through the volatile state
 * field. Subclasses react to connect errors by overriding onConnectError.
 */
package com.tencent.qqlive.modules.vb.networkservice.impl;

import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.qqlive.modules.vb.networkservice.export.VBNetworkMethod;
import com.tencent.qqlive.modules.vb.networkservice.export.VBNetworkProtocolType;
import com.tencent.qqlive.modules.vb.transportservice.export.VBTransportMethod;
import com.tencent.qqlive.modules.vb.transportservice.impl.VBTransportProtocolType;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import network.NetworkRequest2;
import network.RequestCallback;
import network.RequestError;
import network.RequestInfo;
import listener.BytesListener;
import listener.StringListener;
import request.NetworkLogger;
import netutils.AppCacheHolder;
import request.BinaryRequest;
import request.JsonRequest;
import request.RequestTag;
import net.sydalor.ByteArrayResponse;
import net.sydalor.HttpResponse;
import net.sydalor.StringResponse;
import result.NetworkResult;
import request.TransportResult;

/**
 * One request's lifecycle: registered in the task map at construction, sent by execute, and
 * removed once notifyListener has run.
 */
public abstract class NetworkTask implements BytesListener {
    private static final String TAG_TASK = "NXNetwork_Network_Task";

    public String domain;

    public int requestId;

    public int retryCount;

    public VBNetworkMethod method;

    public String url;

    public Map<String, String> headers;

    public String requestTag;

    public long startTime;

    public StringListener responseCallback;

    /**
     * Running from construction; cancel sets Canceled and notifyListener sets Done. It is volatile
     * so a cancel on one thread is seen by execute or a completion on another thread.
     */
    public volatile VBNetworkTaskState state;

    public NetworkAddress address;

    /**
     * Held weakly, so the task does not keep the caller's callback alive; if the callback has been
     * collected, the result is dropped but cleanup still runs.
     */
    public WeakReference<RequestCallback> listenerRef;

    public NetworkRequest2 request;

    public StateMachine addressStateMachine;

    public RequestSender requestSender;

    public AddressManager taskFactory;

    public TaskRegistry taskRegistry;

    public NetworkTask(StateMachine addressStateMachine, NetworkRequest2 request, Map<String, String> headers,
                       TaskRegistry taskRegistry, RequestCallback cb, RequestSender requestSender, AddressManager taskFactory) {

        listenerRef = new WeakReference<>(cb);

        this.retryCount = taskFactory.getVersion();

        state = VBNetworkTaskState.Running;

        this.taskFactory = taskFactory;
        this.requestSender = requestSender;
        this.addressStateMachine = addressStateMachine;
        this.taskRegistry = taskRegistry;
        this.headers = headers;

        // 请求参数缺省值处理
        this.request = request;
        domain = request.domain;
        // A null or empty request domain falls back to the default server domain, matching the
        // routing in NetworkServiceManager.
        if (TextUtils.isEmpty(domain)) {
            domain = AppCacheHolder.getDefaultServerDomain();
        }

        this.requestId = this.request.requestId;
        this.method = this.request.method;
        this.url = this.request.url;
        this.requestTag = this.request.requestTag;

        // Elapsed time since boot, which wall-clock changes do not affect; updateTimings measures
        // from this value.
        this.startTime = SystemClock.elapsedRealtime();
        // The address is fixed here; execute uses this value even if the address state machine
        // moves on later.
        this.address = taskFactory.getAddress();

        // 将请求添加到MAP，并记录当前地址状态
        ((TaskManager) this.taskRegistry).addTask(requestId, requestTag, this);
        // Must come after addTask, which creates this id's RequestInfo; reading it earlier would
        // find null and skip recording the state.
        String stateDescription = this.addressStateMachine.getStateEnum().toString();
        RequestInfo stateInfo = RequestRegistry.InstanceHolder.instance.requests.get(this.requestId);
        if (stateInfo != null) {
            stateInfo.addressState = stateDescription;
        }
    }

    /**
     * 取消请求
     */
    public void cancel() {
        // A second cancel returns early without touching the sender again.
        if (state == VBNetworkTaskState.Canceled) {
            logTask("cancel(), task has been cancelled");
            return;
        }

        int id = request.requestId;
        logTask(" cancel() task :" + id);

        // State is set before the sender is asked to cancel, so a completion arriving afterwards
        // takes the cancelled path in onRequestFinish.
        state = VBNetworkTaskState.Canceled;
        this.requestSender.cancel(id);
    }

    /**
     * 开始执行请求任务
     */
    public void execute() {
        // A task cancelled before execute never reaches the sender; the caller gets the
        // cancellation error with an empty result.
        if (state == VBNetworkTaskState.Canceled) {
            logTask("execute() request id :" + requestId + " canceled");

            notifyCancelled(new NetworkResult(1));
            return;
        }

        VBNetworkAddressStateMachineStateEnum curState = addressStateMachine.getStateEnum();
        String address = this.address.address;
        logTask(" execute(), state:" + curState + ", domain: " + domain
                    + ", address:" + address + ", url: " + (url == null ? "null" : url) + ", contentType: " + request.contentType);

        // Records the time from construction to send; notifyListener calls this again and
        // overwrites the values with end-to-end figures.
        updateTimings(requestId);

        double connectTimeoutInSeconds = request.connectTimeout;
        double requestTimeoutInSeconds = request.requestTimeout;
        double readTimeoutInSeconds = request.readTimeout;
        double writeTimeoutInSeconds = request.writeTimeout;
        boolean sendReqeustBeforeConnected = request.sendRequestBeforeConnected;
        boolean followRedirect = request.followRedirect;

        byte[] data = this.request.body;
        RequestTag tRequest;

        if (request.contentType == VBRequestBodyContentType.JSON) {
            JsonRequest jsonRequest = new JsonRequest();
            if (data != null) {
                try {
                    // Bytes are decoded with the platform default charset. If parsing fails, the
                    // error is logged, the body stays unset and the request is still sent.
                    jsonRequest.body = new JSONObject(new String(data));
                } catch (JSONException e) {
                    NetworkLogger.impl.e(TAG_TASK, requestTag + "-" + requestId + ", json request setData exception", e);
                }
            }
            tRequest = jsonRequest;
        } else {
            BinaryRequest binaryRequest = new BinaryRequest();
            binaryRequest.body = data;
            tRequest = binaryRequest;
        }

        // 设置通用参数
        String domainName = this.url;
        // With no url, the resolved domain itself becomes the transport target domain.
        if (domainName == null) {
            domainName = this.domain;
        }
        VBTransportProtocolType protocolType;
        // Only QUIC maps to QUIC; every other protocol type is sent as HTTP.
        if (request.protocolType == VBNetworkProtocolType.QUIC) {
            protocolType = VBTransportProtocolType.QUIC;
        } else {
            protocolType = VBTransportProtocolType.HTTP;
        }
        tRequest.requestId = this.requestId;
        tRequest.headers = this.headers;
        tRequest.extraData = null;
        tRequest.domain = domainName;
        tRequest.ip = address;
        tRequest.connectTimeout = connectTimeoutInSeconds;
        tRequest.requestTimeout = requestTimeoutInSeconds;
        tRequest.readTimeout = readTimeoutInSeconds;
        tRequest.writeTimeout = writeTimeoutInSeconds;
        tRequest.sendRequestBeforeConnected = sendReqeustBeforeConnected;
        tRequest.protocolType = protocolType;
        tRequest.followRedirect = followRedirect;
        tRequest.tag = this.requestTag;
        VBNetworkMethod method = this.method;
        VBTransportMethod transportMethod = null;
        // Methods other than GET and POST leave tRequest.method unset.
        if (method == VBNetworkMethod.GET) {
            transportMethod = VBTransportMethod.GET;
            tRequest.method = transportMethod;
        } else if (method == VBNetworkMethod.POST) {
            transportMethod = VBTransportMethod.POST;
            tRequest.method = transportMethod;
        }

        // JSON replies come back as text through the adapter; binary replies come straight to this
        // task as the BytesListener.
        if (tRequest instanceof JsonRequest) {
            JsonRequest jt = (JsonRequest) tRequest;
            // The adapter is created once and reused when execute runs again.
            if (responseCallback == null) {
                responseCallback = new TaskCallbackAdapter(this);
            }
            requestSender.sendJsonRequest(jt, responseCallback);
        } else if (tRequest instanceof BinaryRequest) {
            BinaryRequest bt = (BinaryRequest) tRequest;
            requestSender.sendBinaryRequest(bt, this);
        }
    }

    /**
     * 记录任务信息
     *
     * @param msg 自定义msg
     */
    public final void logTask(String msg) {
        NetworkLogger.impl.i(TAG_TASK, requestTag + "-" + requestId + msg);
    }

    @Override
    public void onFinish(TransportResult result, HttpResponse response) {
        // Binary path: the cast expects the sender to return a ByteArrayResponse.
        onRequestFinish(result, (ByteArrayResponse) response);
    }

    /**
     * Builds the result from whatever response arrived, then reports cancel, or connect error
     * followed by the normal finish; every path ends in notifyListener.
     */
    public final void onRequestFinish(TransportResult result, HttpResponse<?> response) {
        RequestInfo requestInfo = RequestRegistry.InstanceHolder.instance.requests.get(requestId);

        // Starts empty so that a null response still produces a result object; data, info and
        // headers are filled only when a response arrived.
        NetworkResult networkResult = new NetworkResult(1);
        if (response != null) {
            networkResult.info = response.info;
            networkResult.requestInfo = requestInfo;
            if (response instanceof ByteArrayResponse) {
                ByteArrayResponse base = (ByteArrayResponse)response;
                networkResult.data = base.body;
            } else if (response instanceof StringResponse) {
                StringResponse s = (StringResponse)response;
                // String bodies are converted with the platform default charset; a null body
                // leaves data null.
                networkResult.data  = s.body == null? null: s.body.getBytes();
            }
            networkResult.headers = response.headers;
        }

        // Cancellation takes precedence over any transport outcome: the response data gathered
        // above is passed along, but the error is the cancellation error.
        if (state == VBNetworkTaskState.Canceled) {
            logTask(" onRequestFinish() task has been cancelled");
            notifyCancelled(networkResult);
            return;
        }

        // 网络错误处理
        if (result != null && result.connectError) {
            logTask(" onRequestFinish() connect error");
            onConnectError();
        }

        RequestError errorResult;
        // A null transport result produces a default RequestError.
        if (result != null) {
            errorResult = new RequestError(result.code, result.message ,result.exception);
            errorResult.detail = result.detail;
        } else {
            errorResult = new RequestError();
        }
        notifyListener(networkResult, errorResult);
    }

    public final void notifyCancelled(NetworkResult networkResult) {
        RequestError errorResult = new RequestError();
        // Cancellation is reported with the fixed code -20001 together with a message and an
        // exception.
        errorResult.code = -20001;
        errorResult.message = "请求已被取消";
        errorResult.exception = new RuntimeException("请求已被取消");
        notifyListener(networkResult, errorResult);
    }

    /**
     * Writes start, end and elapsed times into this request's RequestInfo. For example, a start of
     * 1000 and a call at 1250 store endTime 1250 and costTime 250. Each write re-reads the
     * registry and is skipped when the entry is gone.
     */
    public void updateTimings(int requestId) {
        long end = SystemClock.elapsedRealtime();
        long duration = end - startTime;

        RequestInfo requestInfo = RequestRegistry.InstanceHolder.instance.requests.get(requestId);
        if (requestInfo != null) {
            requestInfo.startTime = startTime;
            requestInfo.endTime = end;
        }
        requestInfo = RequestRegistry.InstanceHolder.instance.requests.get(requestId);
        if (requestInfo != null) {
            requestInfo.costTime = duration;
        }

        VBNetworkAddressType addressType = address.type;
        String addressValue = address.address;
        Objects.requireNonNull(AppCacheHolder.instance);
        Objects.requireNonNull(AppCacheHolder.instance);
        int networkType;
        // A DOMAIN address records network type 1; any other address records 2 or 3 depending on
        // the check below.
        if (addressType == VBNetworkAddressType.DOMAIN) {
            networkType = 1;
        } else {
            boolean v6 = !TextUtils.isEmpty(addressValue) && (addressValue.equals(null) || addressValue.equals(null));
            networkType = v6 ? 2 : 3;
        }

        requestInfo = RequestRegistry.InstanceHolder.instance.requests.get(requestId);
        if (requestInfo != null) {
            requestInfo.networkType = networkType;
        }
    }

    /**
     * 通知错误
     */
    public void onConnectError() {
    }

    public void notifyListener(NetworkResult networkResult, RequestError errorResult) {
        // Done is set before the callback runs, so isRunning already reports false inside the
        // callback.
        state = VBNetworkTaskState.Done;

        RequestCallback callback = listenerRef.get();
        if (callback == null) {
            logTask(" notifyListener() weak reference listener is released");
        } else {
            logTask(" notifyListener() task state is done , call listener");
            // Timings are refreshed only when a callback is still alive to receive them.
            updateTimings(requestId);
            callback.onFinish(errorResult, networkResult);
        }

        // 请求结束，移除任务
        ((TaskManager) taskRegistry).removeTask(requestId, requestTag);
    }
}
