/*
 * Implements the transport service by handing sends, cancels, id requests and running checks to
 * one shared TransportManager, and by keeping QUIC reachability probes in a shared host map. The
 * first instance built in a process fills any missing part of the transport context from RAFT
 * services. It then initializes the transport layer once, guarded by a class-level lock and the
 * TransportInitState flag. Later instances skip that setup and only pick up the same manager, so
 * every instance works on the same shared state.
 */
package com.tencent.qqlive.modules.vb.transportservice.service;

import android.text.TextUtils;

import com.tencent.qqlive.modules.vb.kv.service.IVBKVService;
import com.tencent.qqlive.modules.vb.log.IVBLogService;
import com.tencent.qqlive.modules.vb.threadservice.export.VBThreadPriority;
import com.tencent.qqlive.modules.vb.threadservice.service.IVBThreadService;
import com.tencent.qqlive.modules.vb.transportservice.impl.IVBTransportInitConfig;
import com.tencent.qqlive.modules.vb.transportservice.impl.OkHttpClientFactory;
import com.tencent.qqlive.modules.vb.transportservice.impl.ProbeCallback;
import com.tencent.qqlive.modules.vb.transportservice.impl.QuicHostInfo;
import com.tencent.qqlive.modules.vb.transportservice.impl.QuicProbeHelper;
import com.tencent.qqlive.modules.vb.transportservice.impl.TransportContext;
import com.tencent.qqlive.modules.vb.transportservice.impl.TransportManager;
import com.tencent.qqlive.modules.vb.transportservice.impl.TransportServiceInitializer;
import com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig;
import com.tencent.raft.raftannotation.RServiceImpl;
import com.tencent.raft.raftframework.RAFT;

import java.util.Objects;
import java.util.concurrent.ExecutorService;

import options.Assertions;
import probe.AppCacheHolder;

import listener.BytesListener;
import listener.TransportListener;
import listener.JsonListener;
import listener.ObjectListener;

import request.BinaryRequest;
import request.FormRequest;
import request.JsonRequest;
import request.ProtoRequest;
import request.RawBodyRequest;

import support.ExecutorAdapter;
import support.KvStoreAdapter;
import support.LogAdapter;
import support.TransportInitState;

@RServiceImpl(bindInterface = IVBTransportService.class)
public class VBTransportService implements IVBTransportService {
    /**
     * Set at the end of the constructor and never reassigned afterwards; every request, cancel and
     * id call goes through it.
     */
    private TransportManager mTransportManager;

    public VBTransportService() {
        // Fast check outside the lock; the flag is checked again inside the lock, so two threads
        // constructing at once still run the initialization only once.
        if (!TransportInitState.initialized) {
            // Fetched before taking the lock, so the config lookup does not hold it; the result is
            // used only if initialization has not happened yet.
            IVBTransportInitConfig initConfig = RAFT.get(IVBTransportInitConfig.class);

            TransportContext transportContext = null;
            if (initConfig != null) {
                transportContext = initConfig.getConfig();
            }

            synchronized (TransportInitState.class) {
                if (!TransportInitState.initialized) {
                    TransportContext context = transportContext;

                    // With no supplied config, an empty builder gives a context whose parts are
                    // then filled one by one below.
                    if (context == null) {
                        TransportContext.TransportConfigBuilder builder = new TransportContext.TransportConfigBuilder();
                        context = new TransportContext(builder);
                    }

                    if (context.context == null) {
                        // context
                        context.context = RAFT.getContext();
                    }

                    if (context.logger == null) {
                        // 日志
                        IVBLogService vbLogService = RAFT.get(IVBLogService.class);
                        context.logger = new LogAdapter(vbLogService);
                    }

                    if (context.kvStore == null) {
                        // kv
                        IVBKVService mmkvService = RAFT.get(IVBKVService.class);
                        context.kvStore = new KvStoreAdapter(mmkvService);
                    }

                    // The pool is created only when the context brings no executors, with
                    // TransportInitState.threadPoolSize threads at default priority.
                    if (context.executors == null) {
                        // 线程池
                        IVBThreadService vbThreadService = RAFT.get(IVBThreadService.class);
                        ExecutorService executorService = vbThreadService.newFixedThreadPool(TransportInitState.threadPoolSize, "VBTransportService", VBThreadPriority.THREAD_PRIORITY_DEFAULT);
                        context.executors = new ExecutorAdapter(executorService);
                    }

                    if (context.config == null) {
                        // Records that the local Assertions config is in use, because the context
                        // came without one.
                        TransportInitState.debugConfigEnabled = true;
                        // 本地配置
                        context.config = new Assertions();
                    }

                    TransportServiceInitializer.init(context);
                    // The flag is set only after init returns, so if init throws, a later
                    // construction retries the whole setup.
                    TransportInitState.initialized = true;
                }
            }
        }

        mTransportManager = TransportManager.InstanceHolder.INSTANCE;
    }

    @Override
    public boolean registerQUICReachabilityProber(String host, ProbeCallback callback) {
        Objects.requireNonNull(mTransportManager);
        QuicProbeHelper quicReachabilityProber = QuicProbeHelper.SingletonHolder.INSTANCE;
        Objects.requireNonNull(quicReachabilityProber);
        boolean result = false;
        // A null or empty host registers nothing and returns false.
        if (!TextUtils.isEmpty(host)) {
            QuicHostInfo quicHostInfo = quicReachabilityProber.hostStates.get(host);
            if (quicHostInfo == null) {
                // The first registration for a host creates its entry with the debug config and
                // the given callback and stores it under the host.
                quicHostInfo = new QuicHostInfo(host, DebugConfig.get(), 2, callback);
                quicReachabilityProber.hostStates.put(host, quicHostInfo);
            } else {
                // 重置检测标志，使下面会重新发起检测
                quicHostInfo.callback = callback;
                quicHostInfo.isQuicReachable = false;
                quicHostInfo.isValidQuicReachable = false;
            }
            // The callback runs at once on the calling thread, for new and re-registered hosts
            // alike; with a null callback no probe starts, but the host stays registered and true
            // is returned.
            if (quicHostInfo.callback != null) {
                quicHostInfo.callback.onProbe(new AppCacheHolder(quicReachabilityProber, quicHostInfo));
            }
            result = true;
        }
        return result;
    }

    @Override
    public void reset() {
        Objects.requireNonNull(mTransportManager);
        // Both the default and the QUIC client holders are reset; the manager and the probe host
        // map are left as they are.
        OkHttpClientFactory.InstanceHolder.INSTANCE.reset();
        OkHttpClientFactory.InstanceHolder.QUIC.reset();
    }

    @Override
    public long sendRequestWithJson(JsonRequest jsonRequest, JsonListener transportCallback) {
        // Returns whatever id the manager assigns; the manager overload is chosen by the request
        // and listener types, as in the other send methods.
        return mTransportManager.sendRequest(jsonRequest, transportCallback);
    }

    @Override
    public long sendRequestWithForm(FormRequest formRequest, JsonListener transportCallback) {
        return mTransportManager.sendRequest(formRequest, transportCallback);
    }

    @Override
    public long sendRequestWithMultipart(RawBodyRequest rawBodyRequest, JsonListener transportCallback) {
        return mTransportManager.sendRequest(rawBodyRequest, transportCallback);
    }

    @Override public long sendRequestWithBytes(
        BinaryRequest binaryRequest,
        BytesListener transportCallback) {
        return mTransportManager.sendRequest(binaryRequest, transportCallback);
    }

    @Override
    public long sendRequestWithProto(ProtoRequest protoRequest, ObjectListener transportCallback) {
        return mTransportManager.sendRequest(protoRequest, transportCallback);
    }

    @Override
    public boolean unregisterQUICReachabilityProber(String host) {
        Objects.requireNonNull(mTransportManager);
        QuicProbeHelper quicReachabilityProber = QuicProbeHelper.SingletonHolder.INSTANCE;
        Objects.requireNonNull(quicReachabilityProber);
        boolean ret = false;
        if (!TextUtils.isEmpty(host)) {
            // Removing the entry drops its callback without calling it; the result is true only
            // when the host had been registered.
            QuicHostInfo old = quicReachabilityProber.hostStates.remove(host);
            if (old != null) {
                ret = true;
            }
        }
        return ret;
    }

    @Override
    public long sendRequestWithForm(FormRequest formRequest, TransportListener callback) {
        return mTransportManager.sendRequest(formRequest, callback);
    }

    @Override
    public long sendRequestWithJson(JsonRequest request, TransportListener callback) {
        return mTransportManager.sendRequest(request, callback);
    }

    @Override
    public void cancel(long id) {
        mTransportManager.cancel(id);
    }

    @Override
    public int getTransportAutoIncrementId() {
        return mTransportManager.nextId();
    }

    @Override
    public boolean isRunning(int requestId) {
        return mTransportManager.isRunning(requestId);
    }
}
