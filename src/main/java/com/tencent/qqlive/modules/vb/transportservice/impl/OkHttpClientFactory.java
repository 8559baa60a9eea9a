package com.tencent.qqlive.modules.vb.transportservice.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.Objects;

import com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;

/**
 * OkHttpClient实例管理
 */
public class OkHttpClientFactory extends HttpClientFactory {
    public static class InstanceHolder {
        public static OkHttpClientFactory INSTANCE = new OkHttpClientFactory();
    }

    private OkHttpClientFactory() {
    }

    @Override
    public OkHttpClient createBaseClient(Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        ArrayList<Protocol> protocolList = new ArrayList<>();
        protocolList.add(Protocol.HTTP_1_1);
        // Requires init() to have set the config; it throws otherwise.
        Objects.requireNonNull(DebugConfig.config);
        protocolList.add(Protocol.HTTP_2);
        // HTTP/1.1 is listed first and HTTP/2 second; OkHttp requires HTTP/1.1 in the list when
        // HTTP/2 is offered.
        builder.protocols(protocolList);
        applyTimeouts(builder);
        // The same dns instance goes to the listener factory, so preferred IPs written in dnsStart
        // reach this client's resolver.
        final TransportDns dns = new TransportDns(false);
        builder.dns(dns);
        builder.eventListenerFactory(new HttpEventListenerFactory(this, dns));
        setConnectConfig2(builder);
        builder.retryOnConnectionFailure(true);
        builder.addInterceptor(new RetryInterceptor());
        applyProxy(context, builder);
        return builder.build();
    }
}
