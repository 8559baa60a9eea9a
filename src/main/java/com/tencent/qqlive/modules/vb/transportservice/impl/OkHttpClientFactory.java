/*
 * Builds OkHttpClient instances for the transport. The INSTANCE factory builds a fresh client on
 * each call. The QUIC factory derives its client from one shared client that SharedClientHolder
 * creates lazily, so the derived clients share connections. Both paths apply the same setup:
 * HTTP/1.1 and HTTP/2, timeouts and connect config from HttpClientFactory, a TransportDns paired
 * with an HttpEventListenerFactory, retry on connection failure, a RetryInterceptor and proxy
 * settings.
 */
package com.tencent.qqlive.modules.vb.transportservice.impl;

import android.content.Context;

import java.util.ArrayList;
import java.util.Objects;

import com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import quicclient.SharedClientHolder;

/**
 * OkHttpClient实例管理: INSTANCE makes the HTTP clients, QUIC the clients of QUIC requests.
 */
public class OkHttpClientFactory extends HttpClientFactory {
    /**
     * Eager singletons whose boolean decides which branch createBaseClient takes.
     */
    public static class InstanceHolder {
        public static OkHttpClientFactory INSTANCE = new OkHttpClientFactory(false);
        public static OkHttpClientFactory QUIC = new OkHttpClientFactory(true);
    }

    public final boolean quic;

    /**
     * Private, so the only instances come from InstanceHolder.
     */
    private OkHttpClientFactory(boolean quic) {
        this.quic = quic;
    }

    @Override
    public OkHttpClient createBaseClient(Context context) {
        if (quic) {
            return createQuicClient(context);
        }
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        ArrayList<Protocol> protocolList = new ArrayList<>();
        protocolList.add(Protocol.HTTP_1_1);
        Objects.requireNonNull(DebugConfig.config);
        protocolList.add(Protocol.HTTP_2);
        builder.protocols(protocolList);
        applyTimeouts(builder);
        // One TransportDns instance goes to both the client and the listener factory, so each
        // TransportEventListener writes preferred IPs into the cache of the DNS this client uses.
        final TransportDns dns = new TransportDns(false);
        builder.dns(dns);
        builder.eventListenerFactory(new HttpEventListenerFactory(this, dns));
        setConnectConfig(builder);
        builder.retryOnConnectionFailure(true);
        builder.addInterceptor(new RetryInterceptor());
        applyProxy(context, builder);
        return builder.build();
    }

    public OkHttpClient createQuicClient(final Context context) {
        // 共享连接池，复用网络连接
        SharedClientHolder sharedClientHolder = SharedClientHolder.InstanceHolder.INSTANCE;
        OkHttpClient sharedClient;
        // Locking on the holder makes the null check and the creation one step, so concurrent
        // callers create the shared client only once.
        synchronized (sharedClientHolder) {
            if (sharedClientHolder.client == null) {
                sharedClientHolder.client = sharedClientHolder.createClient();
            }
            sharedClient = sharedClientHolder.client;
        }
        // newBuilder keeps the shared client's connection pool, while the settings below change
        // only this derived client.
        OkHttpClient.Builder builder = sharedClient.newBuilder();

        // 配置支持的协议
        ArrayList<Protocol> supportProtocols = new ArrayList<>();
        supportProtocols.add(Protocol.HTTP_1_1);
        // Throws if the config is null, even though HTTP/2 is added unconditionally afterwards.
        Objects.requireNonNull(DebugConfig.config);
        supportProtocols.add(Protocol.HTTP_2);
        builder.protocols(supportProtocols);

        applyTimeouts(builder);

        // Built with true, where the plain-client path passes false.
        TransportDns transportDns = new TransportDns(true);
        builder.dns(transportDns);
        builder.eventListenerFactory(new HttpEventListenerFactory(this, transportDns));
        setConnectConfig(builder);
        builder.retryOnConnectionFailure(true);
        builder.addInterceptor(new RetryInterceptor());
        applyProxy(context, builder);

        return builder.build();
    }
}
