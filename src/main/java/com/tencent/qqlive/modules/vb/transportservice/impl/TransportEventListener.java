/*
 * Receives OkHttp call lifecycle events for one request and turns them into debug logs plus
 * timings and IPs on the RequestRecord that RequestRecordManager holds under requestId. Each start
 * callback stores a SystemClock.elapsedRealtime stamp in a field, and the matching end callback
 * subtracts it, so the numbers rely on OkHttp calling start before end on this same instance.
 * Every record write is skipped when no record exists for the id. dnsStart also updates the shared
 * TransportDns, caching the request tag's chosen IP under the host of the tag's domain.
 */
package com.tencent.qqlive.modules.vb.transportservice.impl;

import android.os.SystemClock;
import android.text.TextUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import request.RequestTag;
import request.RequestRecord;
import threading.ExecutorHolder;

/**
 * 处理内核返回的统计数据回调
 */
public class TransportEventListener extends EventListener {
    /**
     * Millisecond stamps from elapsedRealtime set by the start callbacks; each stays 0 until its
     * callback fires.
     */
    public long dnsStartTime;
    public long connectStartTime;
    public long connectionAcquiredTime;
    public long secureConnectStartTime;
    public long requestHeadersStartTime;
    public long responseHeadersStartTime;
    public long callStartTime;
    /**
     * Shared with the client's DNS; when null, dnsStart skips the IP cache update.
     */
    public TransportDns dns;
    /**
     * Key into RequestRecordManager's requests map for every record lookup below.
     */
    public long requestId;

    public TransportEventListener(long requestId, TransportDns dns) {
        this.dns = dns;
        this.requestId = requestId;
    }

    /**
     * Logs only when timeSpent equals exactly -1, adding the start stamp and the current clock;
     * any other value, negative or not, is not logged.
     */
    public final void logTimeSpent(String tag, long timeSpent, long startTime) {
        if (timeSpent == -1) {
            DebugConfig.logger.i("VBTransportEventListener", "Time data error " + tag + " timeSpent:" + timeSpent + " mDnsStartTimeStamp" + startTime + " current getTimeStamp" + SystemClock.elapsedRealtime());
        }
    }

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        // If callStart never ran, callStartTime is 0 and this yields the whole elapsedRealtime;
        // for example, 120000 ms since boot gives 120000.
        long callTime = SystemClock.elapsedRealtime() - callStartTime;
        RequestRecord record = RequestRecordManager.SingletonHolder.INSTANCE.requests.get(requestId);
        if (record != null) {
            record.callTime = callTime;
        }
        logTimeSpent("CallTime", callTime, callStartTime);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        // Failure is only logged; no record field is written here.
        DebugConfig.logger.i("NXNetwork_Transport_HttpImpl", RequestAssistant.getRequestTag(call) + " callFailed() e:" + ioe);
    }

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        String requestTagText = RequestAssistant.getRequestTag(call);
        RequestTag requestTag = call.request().tag(RequestTag.class);
        // Domain and IP fall back to empty text when the request carries no RequestTag.
        DebugConfig.logger.i("NXNetwork_Transport_HttpImpl", requestTagText + " callStart(), domain:" + (requestTag != null ? requestTag.domain : "") +
                ",ip:" + (requestTag != null ? requestTag.ip : ""));
        callStartTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        DebugConfig.logger.i("NXNetwork_Transport_HttpImpl", RequestAssistant.getRequestTag(call) + " connectEnd():" + inetSocketAddress + ", protocol:" + protocol);
        // Measured from this instance's connectStartTime, which each connectStart overwrites, so
        // with several routes tried it covers only the latest attempt.
        long socketTime = SystemClock.elapsedRealtime() - connectStartTime;
        // The socket connect duration is the record's connectTime; success and failure both
        // report it.
        RequestRecord record = RequestRecordManager.SingletonHolder.INSTANCE.requests.get(requestId);
        if (record != null) {
            record.connectTime = socketTime;
        }
        logTimeSpent("SocketTime", socketTime, connectStartTime);
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        DebugConfig.logger.i("NXNetwork_Transport_HttpImpl", RequestAssistant.getRequestTag(call) + " connectFailed():" + inetSocketAddress + ", protocol:" + protocol + ", e:" + ioe);
        // Same measurement as connectEnd; a later successful attempt on another route overwrites
        // this value.
        long socketTime = SystemClock.elapsedRealtime() - connectStartTime;
        RequestRecord record = RequestRecordManager.SingletonHolder.INSTANCE.requests.get(requestId);
        if (record != null) {
            record.connectTime = socketTime;
        }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        DebugConfig.logger.i("NXNetwork_Transport_HttpImpl", RequestAssistant.getRequestTag(call) + " connectStart():" + inetSocketAddress);
        connectStartTime = SystemClock.elapsedRealtime();
        // ip stays empty if the socket address or its InetAddress is missing, and empty values are
        // not recorded.
        String ip = "";
        if (inetSocketAddress != null){
            InetAddress address = inetSocketAddress.getAddress();
            if (address != null){
                ip = address.getHostAddress();
            }
        }
        RequestRecord record = RequestRecordManager.SingletonHolder.INSTANCE.requests.get(requestId);
        // connectIps keeps first-seen order without duplicates; for example, attempts to A, then
        // B, then A again leave two entries, A and B.
        if (record != null && !TextUtils.isEmpty(ip) && !record.connectIps.contains(ip)) {
            record.connectIps.add(ip);
        }
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        String requestTag = RequestAssistant.getRequestTag(call);
        DebugConfig.logger.i("NXNetwork_Transport_HttpImpl", requestTag + " connectionAcquired():" + (connection == null ? null : connection.socket()));
        // Fallback start for responseHeaderTime when connectStart never ran for this call, as with
        // a reused pooled connection.
        connectionAcquiredTime = SystemClock.elapsedRealtime();
        DebugConfig.logger.i("NXNetwork_Transport_HttpImpl", requestTag + " log request server info");

        // Server info is gathered on the executor that init installed in ExecutorHolder, off this
        // callback's thread; the task receives this listener and the connection.
        ConnectionInfoTask task = new ConnectionInfoTask(this, connection, requestTag);
        ExecutorHolder.executor.execute(task);
    }

    /**
     * Returns null at the first missing link among connection, route and socket address; otherwise
     * the socket's InetAddress, which is itself null for an unresolved address.
     */
    public InetAddress getConnectionAddress(Connection connection) {
        if (connection == null) {
            return null;
        }
        Route route = connection.route();
        if (route == null) {
            return null;
        }
        InetSocketAddress inetSocketAddress = route.socketAddress();
        if (inetSocketAddress == null) {
            return null;
        }
        return inetSocketAddress.getAddress();
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
        DebugConfig.logger.i("NXNetwork_Transport_HttpImpl", RequestAssistant.getRequestTag(call) + " connectionReleased():" + (connection == null ? null : connection.socket()));
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        DebugConfig.logger.i("NXNetwork_Transport_HttpImpl", RequestAssistant.getRequestTag(call) + " dnsEnd()");
        // Lookup time measured from the stamp that dnsStart took.
        long cost = SystemClock.elapsedRealtime() - dnsStartTime;
        RequestRecord record = RequestRecordManager.SingletonHolder.INSTANCE.requests.get(requestId);
        if (record != null) {
            record.dnsTime = cost;
        }
        // Stores the host OkHttp resolved, taken from the call's URL, not from the RequestTag.
        RequestRecordManager.SingletonHolder.INSTANCE.setRequestHost(requestId, domainName);
        logTimeSpent("DNS", cost, dnsStartTime);

        // A null or empty list adds nothing; each non-empty host address is appended to dnsIps
        // once, in first-seen order.
        if (inetAddressList != null && inetAddressList.size() > 0){
            for (InetAddress address : inetAddressList) {
                String ip = "";
                if (address != null){
                    ip = address.getHostAddress();
                }
                RequestRecord ipRecord = RequestRecordManager.SingletonHolder.INSTANCE.requests.get(requestId);
                if (ipRecord != null && !TextUtils.isEmpty(ip) && !ipRecord.dnsIps.contains(ip)) {
                    ipRecord.dnsIps.add(ip);
                }
            }
        }
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        // Stamped before the logging and cache work below, so dnsTime includes that work.
        dnsStartTime = SystemClock.elapsedRealtime();
        RequestTag requestTag = call.request().tag(RequestTag.class);
        DebugConfig.logger.i("NXNetwork_Transport_HttpImpl", RequestAssistant.getRequestTag(call) + " dnsStart(), domain:" + domainName);
        //首选IP更新
        if (dns != null) {
            // Without a RequestTag there is no preferred IP to cache, so only an error is logged.
            if (requestTag == null) {
                DebugConfig.logger.e("NXNetwork_Transport_HttpImpl", dns + " dnsStart() request is null");
            } else {
                String domainUrl = requestTag.domain;
                if (!TextUtils.isEmpty(domainUrl)) {
                    URI uri = null;
                    try {
                        // A malformed domain is printed and leaves uri null, which skips the
                        // update.
                        uri = new URI(domainUrl);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    if (uri != null) {
                        String ip = requestTag.ip;
                        if (!TextUtils.isEmpty(ip)) {
                            String host = uri.getHost();
                            if (!TextUtils.isEmpty(host)) {
                                // A domain whose URI host is H stores H mapped to the tag's ip; a
                                // domain without a scheme parses with a null host and is skipped.
                                dns.hostIpCache.put(host, ip);
                                DebugConfig.logger.i("NXNetwork_Transport_HttpImpl", dns + " update \u5df2\u9009IP: " + host + "/" + ip);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        // Measured from requestHeadersStart, so it spans writing both the headers and the body.
        long requestBodyTime = SystemClock.elapsedRealtime() - requestHeadersStartTime;
        RequestRecord record = RequestRecordManager.SingletonHolder.INSTANCE.requests.get(requestId);
        if (record != null) {
            record.requestBodyTime = requestBodyTime;
        }
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        DebugConfig.logger.i("NXNetwork_Transport_HttpImpl", RequestAssistant.getRequestTag(call) + " requestHeadersEnd:\n" + (request != null ? "" + request.headers() : ""));
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        // Kept locally for requestBodyEnd and also on the record as an absolute stamp.
        requestHeadersStartTime = SystemClock.elapsedRealtime();
        RequestRecord record = RequestRecordManager.SingletonHolder.INSTANCE.requests.get(requestId);
        if (record != null) {
            record.requestHeadersStartTime = requestHeadersStartTime;
        }
        DebugConfig.logger.i("NXNetwork_Transport_HttpImpl", RequestAssistant.getRequestTag(call) + " requestHeadersStart()");
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        // Spans reading the response headers and body; for example, stamps of 5000 and 5300 give
        // 300.
        long responseBodyTime = SystemClock.elapsedRealtime() - responseHeadersStartTime;
        RequestRecord record = RequestRecordManager.SingletonHolder.INSTANCE.requests.get(requestId);
        if (record != null) {
            record.responseBodyTime = responseBodyTime;
        }
        // A second clock read is stored as the absolute end stamp, so it can be slightly later
        // than the headers stamp plus responseBodyTime.
        long responseBodyEndTime = SystemClock.elapsedRealtime();
        RequestRecord endRecord = RequestRecordManager.SingletonHolder.INSTANCE.requests.get(requestId);
        if (endRecord != null) {
            endRecord.responseBodyEndTime = responseBodyEndTime;
        }
        logTimeSpent("ResponseTime", responseBodyTime, responseHeadersStartTime);
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        DebugConfig.logger.i("NXNetwork_Transport_HttpImpl", RequestAssistant.getRequestTag(call) + " responseHeadersEnd:\nHttpStatus:" +
                (response == null ? -1 : response.code()) + "\n" + (response != null ? "" + response.headers() : ""));
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        DebugConfig.logger.i("NXNetwork_Transport_HttpImpl", RequestAssistant.getRequestTag(call) + " responseHeadersStart()");
        // The record's stamp and responseHeadersStartTime come from two separate clock reads and
        // can differ by a little.
        long headersStartTime = SystemClock.elapsedRealtime();
        RequestRecord record = RequestRecordManager.SingletonHolder.INSTANCE.requests.get(requestId);
        if (record != null) {
            record.responseHeadersStartTime = headersStartTime;
        }
        responseHeadersStartTime = SystemClock.elapsedRealtime();
        // Starts from connectStartTime when this call opened a connection, otherwise from
        // connection acquisition; for example, connect at 1000 and headers at 1450 give 450, and a
        // reused connection acquired at 2000 with headers at 2100 gives 100.
        long start = connectStartTime > 0 ? connectStartTime : connectionAcquiredTime;
        long responseHeaderTime = responseHeadersStartTime - start;
        RequestRecord headerRecord = RequestRecordManager.SingletonHolder.INSTANCE.requests.get(requestId);
        if (headerRecord != null) {
            headerRecord.responseHeaderTime = responseHeaderTime;
        }
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        DebugConfig.logger.i("NXNetwork_Transport_HttpImpl", RequestAssistant.getRequestTag(call) + " secureConnectEnd()");
        // TLS handshake time from secureConnectStart's stamp; OkHttp fires this pair only for TLS
        // connections.
        long tlsTime = SystemClock.elapsedRealtime() - secureConnectStartTime;
        RequestRecord record = RequestRecordManager.SingletonHolder.INSTANCE.requests.get(requestId);
        if (record != null) {
            record.secureConnectTime = tlsTime;
        }
        logTimeSpent("TLS", tlsTime, secureConnectStartTime);
    }

    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        DebugConfig.logger.i("NXNetwork_Transport_HttpImpl", RequestAssistant.getRequestTag(call) + " secureConnectStart()");
        secureConnectStartTime = SystemClock.elapsedRealtime();
    }
}
