/*
 * Sends Wire protobuf requests through the PB service and relays each result to the caller's
 * MessageCallback. Each send wraps the callback in a ProtoObserver and keeps that observer in
 * callbackMap until a success or failure arrives. The entry is released before the callback is
 * called. When the host marker is set, the request uses the QUIC request config, otherwise the
 * service's default.
 */
package com.tencent.qqlive.modules.vb.loginservice;

import com.squareup.wire.Message;
import com.tencent.qqlive.modules.vb.pb.service.IVBPBService;
import pbapi.ProtoObserver;
import pbapi.RequestConfig;

import java.util.WeakHashMap;

public final class PBRequestSender implements WireRequester {

    public final IVBPBService pbService;
    public final RequestConfig quicConfig;

    /**
     * Holds each observer until its answer arrives (the PB task holds it only weakly); the entry
     * is dropped on the answer, so finished requests do not pile up.
     */
    public final WeakHashMap<MessageCallback, ProtoObserver> callbackMap;

    public PBRequestSender(IVBPBService svc, RequestConfig quicConfig) {
        this.pbService = svc;
        this.quicConfig = quicConfig;
        this.callbackMap = new WeakHashMap<MessageCallback, ProtoObserver>();
    }

    @Override
    public <R extends Message , T extends Message> int sendRequest(R request, final MessageCallback<R, T> callback) {
        ProtoObserver<R, Message> msgCallback = new ProtoObserver<R, Message>() {
            @Override
            public void onSuccess(int requestId, R request, Message response) {
                // Released before calling back, so the entry is gone even when the callback
                // throws.
                release(callback, this);
                // Unchecked cast: a response of another type is not caught here and fails only
                // where the callback uses it as T.
                callback.onSuccess(requestId, request, (T) response);
            }

            @Override
            public void onFailure(int requestId, int ret, R request, Message response, Throwable e) {
                release(callback, this);
                callback.onFailure(requestId, ret, request, (T) response, e);
            }
        };
        synchronized (callbackMap) {
            // A second send with the same callback replaces the earlier observer in the map.
            callbackMap.put(callback, msgCallback);
        }
        // isHostReady is true exactly when the host marker is non-null.
        if (WXAccountFactory.isHostReady()) {
                QQAccountInfoFactory.logInfo("VBLoginServiceInitTask","isUseQUIC true");
                return pbService.send(request, quicConfig, msgCallback);
        } else {
            QQAccountInfoFactory.logInfo("VBLoginServiceInitTask","isUseQUIC false");
            return pbService.send(request, msgCallback);
        }
    }

    /** Drops the entry only while it still maps to this observer (a later send may replace it). */
    private void release(MessageCallback<?, ?> callback, ProtoObserver<?, ?> observer) {
        synchronized (callbackMap) {
            if (callbackMap.get(callback) == observer) {
                callbackMap.remove(callback);
            }
        }
    }

    @Override
    public void cancel(int requestId) {
        pbService.cancel(requestId);
    }
}
