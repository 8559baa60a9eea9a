/*
 * Creates one TransportEventListener per OkHttp call, tagged with the request id that
 * RequestAssistant derives from that call and sharing this factory's TransportDns.
 */
package com.tencent.qqlive.modules.vb.transportservice.impl;

import okhttp3.Call;
import okhttp3.EventListener;

public class HttpEventListenerFactory implements EventListener.Factory {

    public final TransportDns dns;

    public HttpEventListenerFactory(HttpClientFactory clientFactory, TransportDns dns) {
        this.dns = dns;
    }

    @Override
    public EventListener create(Call call) {
        long requestId = RequestAssistant.getRequestId(call);
        return new TransportEventListener(requestId, dns);
    }
}
