package com.tencent.qqlive.modules.vb.unicmd.service;

import com.tencent.qqlive.modules.vb.networkservice.export.VBNetworkMethod;
import com.tencent.qqlive.modules.vb.networkservice.export.VBNetworkProtocolType;
import com.tencent.qqlive.modules.vb.networkservice.impl.VBRequestBodyContentType;
import com.tencent.qqlive.modules.vb.networkservice.service.IVBNetworkService;
import com.tencent.qqlive.modules.vb.unicmd.export.UniCmdHttpMethod;
import com.tencent.qqlive.modules.vb.unicmd.export.UniCmdHttpRequestContentType;
import com.tencent.qqlive.modules.vb.unicmd.export.UniCmdHttpTransportProtocolType;
import com.tencent.qqlive.modules.vb.unicmd.export.UniCmdRequest;
import com.tencent.qqlive.modules.vb.unicmd.export.UniCmdRequestExtra;
import com.tencent.qqlive.modules.vb.unicmd.impl.UniCmdDefaults;
import com.tencent.qqlive.modules.vb.unicmd.impl.UniCmdMgr;
import com.tencent.raft.raftannotation.RServiceImpl;
import com.tencent.raft.raftframework.RAFT;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import network.NetworkRequest2;
import network.RequestCallback;
import network.RequestError;
import result.NetworkResult;

/**
 * Sends a command over its HTTP solution: the network service, to the command's domain (empty:
 * the default server domain) or URL, with the command's method, content type, protocol, headers,
 * retry index and timeouts (the command timeout bounds the call unless the HTTP extra sets its
 * own). The result goes to the extra.
 */
@RServiceImpl(bindInterface = IVBUniCmdService.class)
public class VBUniCmdService implements IVBUniCmdService {
    /**
     * Concurrent because onFinish may run on another thread while sendCommand is adding new
     * callbacks.
     */
    private final Set<RequestCallback> pending = Collections.newSetFromMap(new ConcurrentHashMap<RequestCallback, Boolean>());

    /** Sets UniCmd up: its manager loads the retry configs into the registry. */
    public VBUniCmdService() {
        UniCmdDefaults.isInitialized = true;
        // Called only for its side effect of creating the manager; the returned instance is not
        // kept.
        UniCmdMgr.Companion.getINSTANCE();
    }

    @Override
    public int sendCommand(UniCmdRequest uniCmdRequest, final UniCmdRequestExtra uniCmdRequestExtra) {
        NetworkRequest2 request = new NetworkRequest2();
        request.requestId = uniCmdRequest.requestId;
        request.requestTag = uniCmdRequest.requestTag;
        request.body = uniCmdRequest.requestBody;
        request.retryCount = uniCmdRequest.busiRetryIndex;
        if (uniCmdRequest.timeout > 0) {
            // The command timeout is in ms and the request's in seconds, so 1500 gives 1.5. Zero
            // or less leaves the request default.
            request.requestTimeout = uniCmdRequest.timeout / 1000.0;
        }
        // Without an HTTP extra this map stays empty, but the network service still gets a
        // non-null map.
        Map<String, String> headers = new HashMap<>();
        UniCmdRequest.RequestHttpExtra httpExtra = uniCmdRequest.requestHttpExtra;
        // Without an extra, the domain, URL, method, content type and protocol keep the request's
        // defaults.
        if (httpExtra != null) {
            request.domain = httpExtra.domain;
            request.url = httpExtra.url;
            // Any method other than GET, null included, is sent as POST.
            request.method = httpExtra.method == UniCmdHttpMethod.GET ? VBNetworkMethod.GET : VBNetworkMethod.POST;
            // Only JSON maps to JSON; anything else, null included, is sent as binary.
            request.contentType = httpExtra.contentType == UniCmdHttpRequestContentType.JSON
                    ? VBRequestBodyContentType.JSON : VBRequestBodyContentType.BINARY;
            request.protocolType = httpExtra.transportProtocolType == UniCmdHttpTransportProtocolType.QUIC
                    ? VBNetworkProtocolType.QUIC : VBNetworkProtocolType.HTTP;
            request.enableQuic = request.protocolType == VBNetworkProtocolType.QUIC;
            // Runs after the command timeout, so a positive HTTP timeout wins. For example, a
            // command of 3000 ms and an extra of 5 s gives 5 s.
            if (httpExtra.timeoutSeconds > 0) {
                request.requestTimeout = httpExtra.timeoutSeconds;
            }
            // Read and write timeouts are copied as they are, zero included.
            request.readTimeout = httpExtra.readTimeoutSeconds;
            request.writeTimeout = httpExtra.writeTimeoutSeconds;
            if (httpExtra.requestHeaders != null) {
                // The entries are copied, so the extra's own map is never handed to the network
                // service.
                headers.putAll(httpExtra.requestHeaders);
            }
        }
        // The network task holds its callback weakly: it is kept here until it is called.
        RequestCallback callback = new RequestCallback() {
            @Override
            public void onFinish(RequestError error, NetworkResult result) {
                // Removed before the extra runs, so the callback is released even if onFinish
                // throws.
                pending.remove(this);
                // With a null extra the command is still sent, but its result is dropped.
                if (uniCmdRequestExtra != null) {
                    uniCmdRequestExtra.onFinish(error, result);
                }
            }
        };
        pending.add(callback);
        RAFT.get(IVBNetworkService.class).sendRequest(request, callback, headers);
        // The id returned is the one the caller set on the command; the network service's return
        // value is not used.
        return uniCmdRequest.requestId;
    }
}
