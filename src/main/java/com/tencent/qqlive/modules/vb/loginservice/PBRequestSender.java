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
     * Weak keys keep each observer alive only as long as the caller holds its callback, so this
     * wrapper never outlives it.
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
                callback.onSuccess(requestId, request, (T) response);
            }

            @Override
            public void onFailure(int requestId, int ret, R request, Message response, Throwable e) {
                callback.onFailure(requestId, ret, request, (T) response, e);
            }
        };
        callbackMap.put(callback, msgCallback);
        // Once the host is ready, requests go out with the stored QUIC config; otherwise the
        // default send path is used.
        if (WXAccountFactory.isHostReady()) {
                QQAccountInfoFactory.logInfo("VBLoginServiceInitTask","isUseQUIC true");
                return pbService.send(request, quicConfig, msgCallback);
        } else {
            QQAccountInfoFactory.logInfo("VBLoginServiceInitTask","isUseQUIC false");
            return pbService.send(request, msgCallback);
        }
    }

    @Override
    public void cancel(int requestId) {
        pbService.cancel(requestId);
    }
}
