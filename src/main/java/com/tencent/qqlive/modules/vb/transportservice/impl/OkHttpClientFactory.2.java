package com.tencent.qqlive.modules.vb.transportservice.impl;

import android.content.Context;

import com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig;

import java.util.ArrayList;
import java.util.Objects;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import quicclient.SharedClientHolder;

public class OkHttpClientFactory extends HttpClientFactory {

    private OkHttpClientFactory() {
    }

    public static class InstanceHolder {
        public static OkHttpClientFactory INSTANCE = new OkHttpClientFactory();
    }

    /**
     * Built from the one shared client via newBuilder(), so all derived clients share its
     * connection pool and dispatcher. The lock ensures the shared client is created only once.
     */
    @Override
    public OkHttpClient createBaseClient(final Context context) {
        // 共享连接池，复用网络连接
        SharedClientHolder sharedClientHolder = SharedClientHolder.InstanceHolder.INSTANCE;
        OkHttpClient sharedClient;
        synchronized (sharedClientHolder) {
            if (sharedClientHolder.client == null) {
                sharedClientHolder.client = sharedClientHolder.createClient();
            }
            sharedClient = sharedClientHolder.client;
        }
        OkHttpClient.Builder builder = sharedClient.newBuilder();

        // 配置支持的协议
        ArrayList<Protocol> supportProtocols = new ArrayList<>();
        supportProtocols.add(Protocol.HTTP_1_1);
        // Throws if http2Config is null, even though HTTP/2 is added unconditionally afterwards.
        Objects.requireNonNull(DebugConfig.http2Config);
        supportProtocols.add(Protocol.HTTP_2);
        builder.protocols(supportProtocols);

        applyTimeouts(builder);

        TransportDns transportDns = new TransportDns(true);
        builder.dns(transportDns);
        builder.eventListenerFactory(new HttpEventListenerFactory(this, transportDns));
        setConnectConfig2(builder);
        // OkHttp's own connection retry stays on, in addition to RetryInterceptor, so a failed
        // request may be attempted more than once.
        builder.retryOnConnectionFailure(true);
        builder.addInterceptor(new RetryInterceptor());
        applyProxy(context, builder);

        return builder.build();
    }

}
