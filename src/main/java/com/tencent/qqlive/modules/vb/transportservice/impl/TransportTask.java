/*
 * Runs one HTTP or QUIC request through OkHttp and hands its outcome to a listener that it holds
 * weakly. The constructor registers the task with its TaskManager and creates a RequestRecord
 * under the task id. run() then picks a client if none was given, records how long the task
 * waited, and calls sendRequest(). sendRequest() builds the Call with buildCall(), runs it
 * synchronously and maps the response or exception to an HttpResult. finishTask() writes that
 * result into the record, updates the per-host QUIC failure counts, converts the body to the
 * listener's type and finally removes the task and its record. The volatile state is checked
 * before and after sending, so a cancellation set from another thread turns the result into
 * cancelTask()'s code.
 */
package com.tencent.qqlive.modules.vb.transportservice.impl;

import android.net.NetworkInfo;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.qqlive.modules.vb.tquic.export.VBQUICIOException;
import com.tencent.qqlive.modules.vb.transportservice.export.VBTransportMethod;
import options.Assertions;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig;
import threading.ExecutorHolder;
import listener.BytesListener;
import listener.JsonListener;
import listener.ObjectListener;
import listener.StringListener;
import listener.TransportListener;
import model.HeaderFilter;
import request.RequestRecord;
import request.TransportResult;
import platform.PlatformConfig;
import quicrequest.QuicRequestTag;
import request.BinaryRequest;
import request.FormRequest;
import request.JsonRequest;
import request.ProtoRequest;
import request.RawBodyRequest;
import request.RequestTag;
import net.sydalor.BinaryResponse;
import net.sydalor.ByteArrayResponse;
import net.sydalor.HttpResponse;
import net.sydalor.JsonResponse;
import net.sydalor.StringResponse;
import support.TransportInitState;
import switches.ConfigSwitch;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Runnable so it can be given to an executor; the listener callback runs synchronously
 * on the same thread that calls run().
 */
public class TransportTask implements Runnable {
    /**
     * Held weakly so a pending task does not keep the caller's listener alive; finishTask() drops
     * the result without delivering it once the listener has been collected.
     */
    public WeakReference<TransportListener> listenerRef;
    public RequestTag requestParams;
    public String tag;
    /**
     * Narrowed from the request id; it is the key in TaskManager.tasks, and widened back to long
     * it is the key of the RequestRecord map.
     */
    public int taskId;
    /**
     * If this is null when run() starts, run() takes a QUIC or HTTP client from
     * OkHttpClientFactory; a client set beforehand is used as it is.
     */
    public OkHttpClient client;
    public Call call;
    /**
     * elapsedRealtime at construction; run() subtracts it to get the time the task spent waiting
     * before it executed.
     */
    public long startTime;
    /**
     * Volatile so a Canceled value written by another thread is seen by the two checks in run();
     * finishTask() sets Done.
     */
    public volatile VBTransportTaskState state;
    public TransportMarker taskHost;

    public TransportTask(RequestTag requestTag, TransportMarker taskHost, TransportListener listener) {
        this.listenerRef = new WeakReference<>(listener);
        this.taskHost = taskHost;
        this.requestParams = requestTag;
        this.tag = this.requestParams.tag;
        this.taskId = (int) this.requestParams.requestId;
        this.state = VBTransportTaskState.Running;
        TaskManager taskHostDecl = (TaskManager) this.taskHost;
        String taskTag = this.tag;
        int taskId = this.taskId;
        taskHostDecl.logTaskEvent(taskId, taskTag, "onTaskBegin()");
        // A duplicate id is only logged; the put below then replaces the earlier task under the
        // same key, and the record put replaces its RequestRecord as well.
        if (taskHostDecl.containsTask(taskId)) {
            TransportListener transportListener = this.listenerRef != null ? this.listenerRef.get() : null;
            taskHostDecl.logTaskEvent(taskId, taskTag, transportListener != null ? "onTaskBegin() duplicate id , class name :" + transportListener.getClass().getSimpleName() : "onTaskBegin() task listener is null");
        }
        taskHostDecl.tasks.put(taskId, this);
        // The record is created before run(), so run(), sendRequest() and finishTask() can each
        // look it up by id and fill in timing, protocol and error fields.
        RequestRecordManager.SingletonHolder.INSTANCE.requests.put((long) this.taskId, new RequestRecord());
        this.startTime = SystemClock.elapsedRealtime();
    }

    /**
     * Builds the OkHttp Call for requestParams on this.client, which must already be set; run()
     * makes sure of that. An invalid URL, or a POST without a body, makes OkHttp throw
     * IllegalArgumentException, which sendRequest() turns into code -30002.
     */
    public final Call buildCall() {
        // The normalized URL is written back into requestParams, so later reads such as the -30002
        // message see the normalized form.
        this.requestParams.domain = DebugConfig.normalizeUrl(this.requestParams.domain);
        Request.Builder url = new Request.Builder().url(this.requestParams.domain);
        RequestTag requestTag = this.requestParams;
        boolean hasHeaders = requestTag.headers != null && requestTag.headers.size() > 0;
        if (hasHeaders) {
            Map<String, String> singleHeader = requestTag.headers;
            // Entries with an empty key, or a key that HeaderFilter rejects, are dropped before
            // any of them reach the builder.
            HashMap<Object, Object> filteredHeaders = new HashMap<>();
            if (singleHeader != null && !singleHeader.isEmpty()) {
                for (Map.Entry<String, String> entry : singleHeader.entrySet()) {
                    String key = entry.getKey();
                    if (TextUtils.isEmpty(key) || HeaderFilter.isFiltered(key)) {
                        continue;
                    }
                    filteredHeaders.put(key, entry.getValue());
                }
            }
            // header() replaces any earlier value for the same key, so each single-valued header
            // ends up with one value; entries with a null value are skipped.
            for (Map.Entry<Object, Object> entry : filteredHeaders.entrySet()) {
                try {
                    String key = (String) entry.getKey();
                    String value = (String) entry.getValue();
                    if (!TextUtils.isEmpty(key) && value != null) {
                        url.header(key, value);
                        logInfo("httpHeaderKey = " + key);
                    }
                } catch (ClassCastException e) {
                    logError("buildRequestCall() exception,", e);
                }
            }
        }
        RequestTag requestTag2 = this.requestParams;
        // Multi-valued headers are applied after the single ones with addHeader(), so a key
        // present in both maps ends up with the single value followed by every list value.
        boolean hasMultiHeaders = requestTag2.multiHeaders != null && requestTag2.multiHeaders.size() > 0;
        if (hasMultiHeaders) {
            Map<String, List<String>> multiHeaders = requestTag2.multiHeaders;
            HashMap<Object, Object> filteredMultiHeaders = new HashMap<>();
            if (multiHeaders != null && !multiHeaders.isEmpty()) {
                for (Map.Entry<String, List<String>> entry : multiHeaders.entrySet()) {
                    String key = entry.getKey();
                    if (TextUtils.isEmpty(key) || HeaderFilter.isFiltered(key)) {
                        continue;
                    }
                    filteredMultiHeaders.put(key, entry.getValue());
                }
            }
            for (Map.Entry<Object, Object> entry : filteredMultiHeaders.entrySet()) {
                try {
                    String key = (String) entry.getKey();
                    List values = (List) entry.getValue();
                    if (values != null) {
                        // Each non-null list element becomes its own header line; a null list adds
                        // nothing.
                        for (String value : (List<String>) values) {
                            if (!TextUtils.isEmpty(key) && value != null) {
                                url.addHeader(key, value);
                                logInfo("addHeader httpHeaderKey = " + key);
                            }
                        }
                    }
                } catch (ClassCastException e2) {
                    logError("buildRequestCall() exception,", e2);
                }
            }
        }
        String taskTag = this.tag;
        // Tasks tagged for IP-stack or QUIC detection carry a marker header; any other tag adds
        // none.
        if ("[DualRace]".equals(taskTag)) {
            url.addHeader("Client-IPStackDetect", "and");
        } else if ("TEST_QUIC_TAG".equals(taskTag) || "TESTQUICProbeTAG".equals(taskTag)) {
            url.addHeader("Client-QuicDetect", "and");
        }
        RequestTag requestTag3 = this.requestParams;
        // Only POST gets a body; any other method value leaves the builder at its default GET with
        // no body.
        if (requestTag3.method == VBTransportMethod.POST) {
            AtomicLong atomicLong = RequestAssistant.requestIdGenerator;
            MediaType mediaType = null;
            RequestBody requestBody = null;
            // A binary body takes its media type from a Content-Type header matched
            // case-insensitively, looking first in headers and then at the first value in
            // multiHeaders. For example, headers {"content-type": "image/png"} yields image/png;
            // with no such header the body is sent as application/octet-stream.
            if (requestTag3 instanceof BinaryRequest) {
                BinaryRequest binaryRequest = (BinaryRequest) requestTag3;
                byte[] bytes = (byte[]) binaryRequest.body;
                Map<String, String> headers = binaryRequest.headers;
                String contentType = null;
                if (headers != null && headers.size() > 0) {
                    Iterator<String> iterator = headers.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if ("Content-Type".equalsIgnoreCase(key)) {
                            contentType = headers.get(key);
                            break;
                        }
                    }
                }
                if (TextUtils.isEmpty(contentType)) {
                    contentType = null;
                    Map<String, List<String>> multiHeaders = binaryRequest.multiHeaders;
                    if (multiHeaders != null && multiHeaders.size() > 0) {
                        Iterator<String> iterator = multiHeaders.keySet().iterator();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            if ("Content-Type".equalsIgnoreCase(key)) {
                                List<String> values = multiHeaders.get(key);
                                if (values != null && values.size() > 0) {
                                    contentType = values.get(0);
                                }
                                break;
                            }
                        }
                    }
                }
                if (!TextUtils.isEmpty(contentType)) {
                    // MediaType.parse returns null for text it cannot parse, and that case also
                    // falls back to octet-stream below.
                    mediaType = MediaType.parse(contentType);
                }
                requestBody = RequestBody.create(mediaType == null ? MediaType.parse("application/octet-stream") : mediaType, bytes);
            } else if (requestTag3 instanceof FormRequest) {
                FormRequest formRequest = (FormRequest) requestTag3;
                FormBody.Builder builder = new FormBody.Builder();
                // Form keys and values must be Strings, since each one is cast before being added.
                Map<Object, Object> form = (Map) formRequest.body;
                if (form != null && !form.isEmpty()) {
                    for (Map.Entry<Object, Object> entry : form.entrySet()) {
                        builder.add((String) entry.getKey(), (String) entry.getValue());
                    }
                }
                requestBody = builder.build();
            } else if (requestTag3 instanceof JsonRequest) {
                JSONObject jSONObject = ((JsonRequest) requestTag3).body;
                // A null JSON body is sent as an empty string with the JSON media type.
                String json = jSONObject != null ? jSONObject.toString() : "";
                requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            } else if (requestTag3 instanceof ProtoRequest) {
                byte[] proto = ((ProtoRequest) requestTag3).body;
                requestBody = RequestBody.create(MediaType.parse("application/proto"), proto);
            } else if (requestTag3 instanceof RawBodyRequest) {
                // A raw body is used as given, with whatever media type the caller built into it;
                // a request of none of these types leaves requestBody null.
                requestBody = ((RawBodyRequest) requestTag3).body;
            }
            url.method("POST", requestBody);
        }
        // The RequestTag travels on the Request under its class key, so code that holds the
        // Request can read this task's parameters back.
        url.tag(RequestTag.class, this.requestParams);
        // Only QUIC requests carry a QuicRequestTag; sendRequest() checks for it on the response's
        // request to tell QUIC traffic from plain HTTP and to read its connectionInfo.
        if (this.requestParams.protocolType == VBTransportProtocolType.QUIC) {
            QuicRequestTag quicRequestTag = new QuicRequestTag(this.taskId, null, this.client, null);
            // Marks the tag as a probe when this task is itself one of the QUIC probes that
            // sendRequest() starts.
            if ("TESTQUICProbeTAG".equals(this.tag)) {
                quicRequestTag.isProbe = true;
            }
            url.tag(QuicRequestTag.class, quicRequestTag);
        }
        Call call = this.client.newCall(url.build());
        // The request timeout (seconds, 0: none) bounds the whole call.
        if (this.requestParams.requestTimeout > 0) {
            // For example, a requestTimeout of 15 becomes 15000 ms; a value of 0 or less leaves
            // the call timeout as the client set it.
            call.timeout().timeout((long) (this.requestParams.requestTimeout * 1000), TimeUnit.MILLISECONDS);
        }
        return call;
    }

    public final void logInfo(String str) {
        // Prefixes each line with the tag and id from RequestAssistant.formatTag, so lines from
        // concurrent tasks can be told apart.
        DebugConfig.logger.i("NXNetwork_Transport_Task", RequestAssistant.formatTag(this.tag, this.taskId) + str);
    }

    public final void logError(String str, Throwable th) {
        DebugConfig.logger.e("NXNetwork_Transport_Task", RequestAssistant.formatTag(this.tag, this.taskId) + str, th);
    }

    @Override
    public void run() {
        String str;
        logInfo("run() ");
        // The protocol is chosen only here and only when no client was supplied; the choice is
        // written back into requestParams.protocolType, which buildCall() and sendRequest() then
        // follow.
        if (this.client == null) {
            QuicProbeHelper quicProbeHelper = QuicProbeHelper.SingletonHolder.INSTANCE;
            RequestTag requestTag = this.requestParams;
            boolean useQuic;
            // QUIC is considered only when the request asks for it and the QUIC switch in the
            // config is on; otherwise the task goes over HTTP.
            if (requestTag.protocolType == VBTransportProtocolType.QUIC && DebugConfig.config.isQuicEnabled()) {
                // 0 keeps QUIC; any other value falls back to HTTP
                int degradationType;
                // Type 1: the probe helper is not probing, so QUIC is not used.
                if (!quicProbeHelper.probing) {
                    degradationType = 1;
                } else if (!"TEST_QUIC_TAG".equals(requestTag.tag) && !"TESTQUICProbeTAG".equals(requestTag.tag)) {
                    String normalizeUrl = DebugConfig.normalizeUrl(requestTag.domain);
                    degradationType = 2;
                    try {
                        URI uri = new URI(normalizeUrl);
                        String host = uri.getHost();
                        QuicHostInfo hostState;
                        boolean quicAvailable;
                        if (!TextUtils.isEmpty(host) && (hostState = quicProbeHelper.hostStates.get(host)) != null) {
                            quicAvailable = hostState.isQuicReachable;
                        } else {
                            quicAvailable = false;
                        }
                        if (quicAvailable) {
                            String host1 = uri.getHost();
                            QuicHostInfo hostState1;
                            int maxFailCount;
                            // Type 3 when the host's failure counter has reached its nonzero
                            // limit. For example, probeTimeout 3 with probeCount 3 gives 3 >= 3,
                            // so the request goes over HTTP, while probeCount 2 gives type 0 and
                            // QUIC. A limit of 0 never blocks QUIC.
                            boolean failLimitReached = !TextUtils.isEmpty(host1)
                                    && (hostState1 = quicProbeHelper.hostStates.get(host1)) != null
                                    && (maxFailCount = hostState1.probeTimeout) != 0
                                    && hostState1.probeCount.get() >= maxFailCount;
                            degradationType = failLimitReached ? 3 : 0;
                        }
                    } catch (URISyntaxException e1) {
                        e1.printStackTrace();
                        String errorUri = "error uri:" + normalizeUrl;
                        DebugConfig.logger.e("NXNetwork_Transport_QUICHelper", errorUri, e1);
                    }
                } else {
                    // Detection and probe tasks skip the host checks and keep QUIC while probing
                    // is on.
                    degradationType = 0;
                }
                DebugConfig.logger.i("VBTransportQuicUsabilityManager", "degradationType:" + degradationType);
                useQuic = degradationType == 0;
            } else {
                useQuic = false;
            }
            // Each branch takes a client from the matching OkHttpClientFactory holder and logs the
            // chosen protocol.
            if (useQuic) {
                RequestRecordManager.SingletonHolder.INSTANCE.requests.get((long) this.taskId);
                RequestTag quicRequest = this.requestParams;
                quicRequest.protocolType = VBTransportProtocolType.QUIC;
                this.client = OkHttpClientFactory.InstanceHolder.QUIC.getClient(quicRequest);
                str = "protocol type: quic";
            } else {
                RequestTag httpRequest = this.requestParams;
                httpRequest.protocolType = VBTransportProtocolType.HTTP;
                this.client = OkHttpClientFactory.InstanceHolder.INSTANCE.getClient(httpRequest);
                str = "protocol type: http";
            }
            logInfo(str);
        }
        // The time from construction to this point is stored as the record's waitTime, that is,
        // how long the task was queued before it ran.
        long elapsedRealtime = SystemClock.elapsedRealtime() - this.startTime;
        RequestRecord requestRecord = RequestRecordManager.SingletonHolder.INSTANCE.requests.get((long) this.taskId);
        if (requestRecord != null) {
            requestRecord.waitTime = elapsedRealtime;
        }
        // A task canceled while still queued never sends; the listener gets the cancellation
        // result instead.
        if (this.state == VBTransportTaskState.Canceled) {
            logInfo("run() task cancel before send request");
            cancelTask();
            return;
        }
        HttpResult sendRequest = sendRequest();
        // A cancellation that arrives while the request is in flight discards the response, even a
        // successful one, and reports -30001 instead.
        if (this.state == VBTransportTaskState.Canceled) {
            logInfo("run() task cancel after receive response");
            cancelTask();
            return;
        }
        finishTask(sendRequest);
    }

    /**
     * Runs the call synchronously on the current thread and returns an HttpResult. Its code is 0
     * for HTTP 200, the HTTP status for any other response, or a mapped error code when execution
     * throws. Along the way it may hold a wake lock, evict the DNS cache, start a QUIC probe from
     * an alt-svc header, and write timing fields into the RequestRecord.
     */
    public final HttpResult sendRequest() {
        VBTransportProtocolType quicType = VBTransportProtocolType.QUIC;
        logInfo("sendRequest()");
        try {
            // An IllegalArgumentException while building returns -30002 at once, with the domain
            // in the message, before any network activity or record timing.
            this.call = buildCall();
        } catch (IllegalArgumentException e) {
            String message = "\u53c2\u6570\u9519\u8bef:" + this.requestParams.domain;
            return new HttpResult(this.taskId, -30002, message, e);
        }
        long startRealtime = SystemClock.elapsedRealtime();
        // Kept only when the client's Dns is a TransportDns, whose host cache is evicted below
        // after some failures.
        TransportDns dns = this.client.dns() instanceof TransportDns ? (TransportDns) this.client.dns() : null;
        String taskTag = this.tag;
        long id = this.taskId;
        Call requestCall = this.call;
        VBTransportNetworkState networkState = VBTransportNetworkState.NETWORK_STATE_UNKNOWN;
        PowerManager.WakeLock wakeLock;
        // No wake lock is taken unless the vb_net_trans_enable_wakelock switch is true.
        if (!ConfigSwitch.getBoolean("vb_net_trans_enable_wakelock", false)) {
            DebugConfig.logger.d("NXNetwork_Transport_WeakLockAssistant", "disable wakelock");
            wakeLock = null;
        } else {
            // A partial wake lock (level 1) keeps the CPU running during the blocking call.
            // Because it is not reference-counted, one release() frees it, and the 60000 ms
            // acquire timeout frees it anyway if the request runs longer.
            PowerManager powerManager = (PowerManager) TransportServiceInitializer.appContext.getSystemService("power");
            if (powerManager != null) {
                wakeLock = powerManager.newWakeLock(1, "TransportService:Task");
                wakeLock.setReferenceCounted(false);
                try {
                    wakeLock.acquire(60000L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                wakeLock = null;
            }
        }
        Response response = null;
        byte[] body = null;
        int code;
        Exception exception = null;
        String errorMsg = "";
        try {
            // The network state is sampled just before execution, so a failure can be blamed on a
            // missing network; if sampling itself throws, the state stays UNKNOWN.
            networkState = NetworkStateMonitor.getState();
            response = requestCall.execute();
            // Only 200 counts as success; for example, 204 or 304 keeps its status as the code and
            // takes the failure path below.
            if (response.code() == 200) {
                code = 0;
            } else {
                code = response.code();
            }
            ResponseBody responseBody = response.body();
            // The body is read fully into memory here, before the finally block closes the
            // response.
            body = responseBody != null ? responseBody.bytes() : null;
        } catch (Exception e) {
            exception = e;
            // Error codes are chosen in this order: no network (-800) comes first, then the code
            // registered in ErrorCodeMapper for the exception's class, then the QUIC exception's
            // own code, and -827 for anything else.
            ErrorCodeMapper.ErrorInfo errorInfo = ErrorCodeMapper.errors.get(exception.getClass());
            if (networkState == VBTransportNetworkState.NETWORK_STATE_DISCONNECT) {
                code = -800;
                errorMsg = "\u5f53\u524d\u6ca1\u6709\u7f51\u7edc";
            } else if (errorInfo != null) {
                code = errorInfo.code;
                errorMsg = errorInfo.message;
            } else if (exception instanceof VBQUICIOException) {
                code = ((VBQUICIOException) exception).errorCode;
                errorMsg = exception.getMessage();
            } else {
                code = -827;
                errorMsg = "\u5176\u4ed6\u7f51\u7edc\u9519\u8bef";
            }
        } finally {
            if (response != null) {
                try {
                    // The body bytes were already taken; the closed response is still read below
                    // for its headers, protocol and request tags.
                    response.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            // Released after the call whether it succeeded or failed; an exception from release is
            // only logged.
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        } catch (Exception e) {
            DebugConfig.logger.e("NXNetwork_Transport_WeakLockAssistant", "release() exception:" + e.toString());
        }
        Request request;
        HttpUrl httpUrl;
        // The URL is taken from the call's request for logging only, and is empty when there is
        // none.
        if (requestCall != null && (request = requestCall.request()) != null) {
            httpUrl = request.url();
        } else {
            httpUrl = null;
        }
        String urlText;
        if (httpUrl == null) {
            urlText = "";
        } else {
            urlText = httpUrl.toString();
        }
        StringBuilder cellularInfo = new StringBuilder();
        int cellularLevel = SignalStrengthAssistant.cellularLevel;
        if (cellularLevel != -1) {
            cellularInfo.append(", cellular strength level:");
            cellularInfo.append(cellularLevel);
        }
        NetworkInfo cellularNetwork = SignalStrengthAssistant.getNetworkInfo(0);
        if (cellularNetwork != null) {
            // The signal level is passed to the record only for a network that is currently
            // connected.
            if (cellularNetwork.getState() == NetworkInfo.State.CONNECTED) {
                RequestRecordManager.SingletonHolder.INSTANCE.updateSignalLevel(id, cellularLevel);
            }
            cellularInfo.append(", cellular connected:");
            cellularInfo.append(cellularNetwork.getState());
        }
        String cellularText = cellularInfo.toString();
        StringBuilder wifiInfo = new StringBuilder();
        int wifiLevel = SignalStrengthAssistant.wifiLevel;
        if (wifiLevel != -1) {
            wifiInfo.append(", wifi strength level:");
            wifiInfo.append(wifiLevel);
        } else {
            ExecutorHolder.executor.execute(new DeferredInitTask());
        }
        NetworkInfo wifiNetwork = SignalStrengthAssistant.getNetworkInfo(1);
        if (wifiNetwork != null) {
            if (wifiNetwork.getState() == NetworkInfo.State.CONNECTED) {
                RequestRecordManager.SingletonHolder.INSTANCE.updateSignalLevel(id, wifiLevel);
            }
            wifiInfo.append(", wifi connected:");
            wifiInfo.append(wifiNetwork.getState());
        }
        String signalText = cellularText + wifiInfo.toString();
        if (TransportInitState.debugConfigEnabled) {
            signalText = signalText + ", use default config";
        }
        // Only on success can QUIC stats be attached to the record and an alt-svc header start a
        // probe.
        if (code == 0) {
            QuicProbeHelper quicProbeHelper = QuicProbeHelper.SingletonHolder.INSTANCE;
            if (response != null && response.request() != null) {
                QuicRequestTag quicRequestTag = response.request().tag(QuicRequestTag.class);
                // The record gets QUIC stats only when the QuicRequestTag from buildCall() is
                // present and carries connectionInfo.
                if (quicRequestTag != null && quicRequestTag.connectionInfo != null) {
                    HashMap<String, String> quicStats = new HashMap<>();
                    quicStats.put("quic_is_valid", "0");
                    quicStats.put("quic_is_quic", "0");
                    quicStats.put("quic_is_0rtt", "0");
                    quicStats.put("quic_is_connectreuse", "0");
                    quicStats.put("quic_connectmillis", String.valueOf(0L));
                    quicStats.put("quic_ttfbmillis", String.valueOf(0L));
                    quicStats.put("quic_completemillis", String.valueOf(0L));
                    quicStats.put("quic_srttmillis", String.valueOf(0L));
                    quicStats.put("quic_packets_sent", String.valueOf(0L));
                    quicStats.put("quic_packets_retransmitted", String.valueOf(0L));
                    quicStats.put("quic_bytes_send", String.valueOf(0L));
                    quicStats.put("quic_bytes_retransmitted", String.valueOf(0L));
                    quicStats.put("quic_packetslost", String.valueOf(0L));
                    quicStats.put("quic_packets_received", String.valueOf(0L));
                    quicStats.put("quic_bytes_received", String.valueOf(0L));
                    quicStats.put("quic_stream_bytes_received", String.valueOf(0L));
                    RequestRecord record = RequestRecordManager.SingletonHolder.INSTANCE.requests.get(id);
                    if (record != null) {
                        record.quicStats = quicStats;
                    }
                }
            }
            if (response != null && response.request() != null) {
                Assertions debugConfig = DebugConfig.config;
                // Only plain HTTP responses (no QuicRequestTag) under a PlatformConfig are checked
                // for an alt-svc header that advertises QUIC on port 443.
                if (debugConfig instanceof PlatformConfig && response.request().tag(QuicRequestTag.class) == null) {
                    String altSvc = response.header("alt-svc", "");
                    if (!TextUtils.isEmpty(altSvc) && response.request().url() != null
                            && !TextUtils.isEmpty(response.request().url().host()) && altSvc.contains("quic=\":443\"")) {
                        String host = response.request().url().host();
                        // The host is registered before the probe is sent, so later responses from
                        // the same host find an entry and do not probe again.
                        if (!TextUtils.isEmpty(host) && quicProbeHelper.hostStates.get(host) == null) {
                            QuicHostInfo hostState = new QuicHostInfo(host, false, false, DebugConfig.getQuicFailLimit(), 1);
                            quicProbeHelper.hostStates.put(host, hostState);
                            if (!TextUtils.isEmpty(host)) {
                                // probe the host over QUIC since it announced QUIC support
                                RequestTag probeRequest = new BinaryRequest();
                                probeRequest.method = VBTransportMethod.GET;
                                probeRequest.domain = host;
                                probeRequest.protocolType = quicType;
                                probeRequest.probe = true;
                                // The TESTQUICProbeTAG tag makes run() keep QUIC for this request
                                // and buildCall() mark its QuicRequestTag as a probe; the result
                                // goes to the helper's probeCallback.
                                probeRequest.tag = "TESTQUICProbeTAG";
                                TransportManager.InstanceHolder.INSTANCE.sendRequest(probeRequest, quicProbeHelper.probeCallback);
                            }
                        }
                    }
                }
            }
            String message = "execute() request succ: " + urlText + " ,networkState:" + networkState + signalText;
            DebugConfig.logger.i("NXNetwork_Transport_Task", taskTag + "-" + id + " " + message);
        } else {
            String message = "execute() request fail: " + urlText + ", code:" + code + ",networkState:" + networkState
                    + signalText + ", desc:" + errorMsg;
            DebugConfig.logger.e("NXNetwork_Transport_Task", taskTag + "-" + id + " " + message, exception);
            // Failures outside [-827, -800), such as HTTP 404, drop the host's cached addresses
            // from TransportDns so the next lookup resolves again. -800 lies outside that
            // half-open range, so a no-network failure also evicts.
            if (!(code >= -827 && code < -800) && dns != null) {
                Request request1;
                HttpUrl httpUrl1;
                if (requestCall != null && (request1 = requestCall.request()) != null) {
                    httpUrl1 = request1.url();
                } else {
                    httpUrl1 = null;
                }
                String host;
                if (httpUrl1 == null || TextUtils.isEmpty(host = httpUrl1.host())) {
                    host = "";
                }
                dns.hostIpCache.remove(host);
            }
        }
        // The protocol text is empty and the headers are null when no response came back.
        String protocol = response != null && response.protocol() != null ? response.protocol().toString() : "";
        HttpResult httpResult = new HttpResult(id, code, body, protocol, errorMsg, exception);
        httpResult.headers = response != null && response.headers() != null ? response.headers().toMultimap() : null;
        long endRealtime = SystemClock.elapsedRealtime();
        long cost = endRealtime - startRealtime;
        // The send window and the cost are measured from just after the call was built, so they
        // leave out the wait that run() already stored.
        RequestRecord record = RequestRecordManager.SingletonHolder.INSTANCE.requests.get((long) this.taskId);
        if (record != null) {
            record.sendStartTime = startRealtime;
            record.sendEndTime = endRealtime;
        }
        RequestRecord record1 = RequestRecordManager.SingletonHolder.INSTANCE.requests.get((long) this.taskId);
        if (record1 != null) {
            record1.costTime = cost;
        }
        RequestRecord record2 = RequestRecordManager.SingletonHolder.INSTANCE.requests.get((long) this.taskId);
        if (record2 != null) {
            record2.requestSent = true;
        }
        // A QUIC-typed request is recorded as "QUIC"; otherwise the record shows the negotiated
        // protocol string, for example http/1.1 or h2, or empty when nothing came back.
        String protocolName = this.requestParams.protocolType == quicType ? Protocol.QUIC.name() : httpResult.protocol;
        RequestRecord record3 = RequestRecordManager.SingletonHolder.INSTANCE.requests.get((long) this.taskId);
        if (record3 != null) {
            record3.protocol = protocolName;
        }
        return httpResult;
    }

    /**
     * Reports the cancellation through finishTask() with code -30001 and a fixed message, so the
     * listener and the record see it like any other failure; finishTask() does not count this code
     * as a QUIC failure.
     */
    public final void cancelTask() {
        HttpResult httpResult = new HttpResult(this.taskId, -30001, "请求已被取消", new RuntimeException("请求已被取消"));
        httpResult.statusCode = -30001;
        finishTask(httpResult);
    }

    /**
     * Copies the result's code and message into the record, marks the task Done, and then either
     * calls the listener or, if it has been collected, only cleans up. Both paths remove the task
     * from TaskManager and its record from the map, so the record passed to the listener is no
     * longer in the map afterwards.
     */
    public final void finishTask(HttpResult httpResult) {
        int i = httpResult.statusCode;
        RequestRecord levelRecord = RequestRecordManager.SingletonHolder.INSTANCE.requests.get((long) this.taskId);
        if (levelRecord != null) {
            levelRecord.errorCode = i;
        }
        String str = httpResult.message;
        RequestRecord msgRecord = RequestRecordManager.SingletonHolder.INSTANCE.requests.get((long) this.taskId);
        if (msgRecord != null) {
            msgRecord.errorMsg = str;
        }
        this.state = VBTransportTaskState.Done;
        TransportListener transportListener = this.listenerRef.get();
        // With the listener gone nothing is delivered and the QUIC counters are left unchanged.
        if (transportListener == null) {
            logInfo("run() weak reference listener is released");
            ((TaskManager) this.taskHost).tasks.remove(Integer.valueOf(this.taskId));
            RequestRecordManager.SingletonHolder.INSTANCE.requests.remove(Long.valueOf(this.taskId));
            return;
        }
        int code = httpResult.statusCode;
        // codes in [-827, -800) are network errors
        TransportResult transportResult = new TransportResult(code, code >= -827 && code < -800, httpResult.message, httpResult.error);
        transportResult.signCode = ErrorCodeMapper.getSignCode(code);
        RequestRecord requestRecord = RequestRecordManager.SingletonHolder.INSTANCE.requests.get((long) this.taskId);
        logInfo("run() task state is done , call listener");
        QuicProbeHelper quicProbeHelper = QuicProbeHelper.SingletonHolder.INSTANCE;
        // QUIC health is tracked only for records whose protocol is QUIC and whose host is set and
        // known to the probe helper. A success resets probeCount to 0 and a failure adds 1; for
        // example, probeTimeout 3, probeCount 1 and code -827 gives 2. Both updates apply only
        // while probeCount is at most the limit, and never when the limit is 0.
        if (requestRecord != null && Protocol.QUIC.name().equals(requestRecord.protocol) && !TextUtils.isEmpty(requestRecord.host)) {
            QuicHostInfo hostState = quicProbeHelper.hostStates.get(requestRecord.host);
            if (hostState != null) {
                if (requestRecord.errorCode == 0) {
                    int maxFailCount = hostState.probeTimeout;
                    if (maxFailCount != 0 && hostState.probeCount.get() <= maxFailCount) {
                        hostState.probeCount.set(0);
                    }
                } else {
                    int maxFailCount = hostState.probeTimeout;
                    if (maxFailCount != 0 && hostState.probeCount.get() <= maxFailCount) {
                        int errorCode = requestRecord.errorCode;
                        // cancellations and missing network do not count as QUIC failures
                        if (errorCode != -30001 && errorCode != -800) {
                            hostState.probeCount.incrementAndGet();
                        }
                    }
                }
            }
        }
        // The type of response delivered depends on the listener class. BytesListener receives raw
        // bytes and JsonListener receives a parsed JSONObject. Bodies are decoded with the
        // platform's default charset.
        if (transportListener instanceof BytesListener) {
            BytesListener bytesListener = (BytesListener) transportListener;
            HttpResponse byteArrayResponse = new ByteArrayResponse();
            byteArrayResponse.body = httpResult.body;
            byteArrayResponse.headers = httpResult.headers;
            byteArrayResponse.info = requestRecord;
            bytesListener.onFinish(transportResult, byteArrayResponse);
        } else if (transportListener instanceof StringListener) {
            StringListener stringListener = (StringListener) transportListener;
            StringResponse stringResponse = new StringResponse();
            // A null body becomes an empty string.
            stringResponse.body = httpResult.body != null ? new String(httpResult.body) : "";
            stringResponse.headers = httpResult.headers;
            stringResponse.info = requestRecord;
            stringListener.onFinish(transportResult, stringResponse);
        } else if (transportListener instanceof JsonListener) {
            JsonListener jsonListener = (JsonListener) transportListener;
            JsonResponse jsonResponse = new JsonResponse();
            String str2 = "";
            JSONObject jSONObject = null;
            try {
                if (httpResult.body != null) {
                    str2 = new String(httpResult.body);
                }
                // An empty or non-JSON body throws JSONException; the error is logged and the
                // listener still gets the same result with a null body.
                jSONObject = new JSONObject(str2);
            } catch (JSONException e) {
                e.printStackTrace();
                DebugConfig.logger.e("NXNetwork_Transport_Task", "json conver error : " + str2);
            }
            jsonResponse.body = jSONObject;
            jsonResponse.headers = httpResult.headers;
            jsonResponse.info = requestRecord;
            jsonListener.onFinish(transportResult, jsonResponse);
        } else if (transportListener instanceof ObjectListener) {
            ObjectListener objectListener = (ObjectListener) transportListener;
            BinaryResponse binaryResponse = new BinaryResponse();
            binaryResponse.body = httpResult.body;
            binaryResponse.headers = httpResult.headers;
            binaryResponse.info = requestRecord;
            objectListener.onFinish(transportResult, binaryResponse);
        }
        // Removal happens only after the listener's callback has returned.
        TaskManager taskManager = (TaskManager) this.taskHost;
        int i2 = this.taskId;
        taskManager.logTaskEvent(i2, this.tag, "onTaskFinish()");
        taskManager.tasks.remove(Integer.valueOf(i2));
        RequestRecordManager.SingletonHolder.INSTANCE.requests.remove(Long.valueOf(this.taskId));
    }
}
