/*
 * Implements the protobuf request service as a thin facade: every call is forwarded to one
 * PbRequestSender read from its static holder, so all instances share that sender's tasks and
 * interceptors. The constructor runs one-time dependency setup before any request can be sent.
 * Deprecated overloads drop their map argument, and overloads without callee, func or config pass
 * null for them, so the sender has to accept those nulls.
 */
package com.tencent.qqlive.modules.vb.pb.service;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.tencent.qqlive.modules.vb.pb.export.IVBPBInitConfig;
import com.tencent.qqlive.modules.vb.pb.export.VBPBBytesRequest;
import com.tencent.qqlive.modules.vb.pb.impl.ResponseClassResolver;
import com.tencent.qqlive.modules.vb.pb.impl.PbRequestSender;
import com.tencent.qqlive.modules.vb.pb.impl.PbServiceConfig;
import com.tencent.raft.raftannotation.RServiceImpl;
import com.tencent.raft.raftframework.RAFT;

import java.util.HashMap;
import java.util.Map;

import pbapi.BytesCallback;
import pbapi.ProtoCallback;
import pbapi.ProtoObserver;
import pbapi.PbInterceptor;
import pbapi.RequestConfig;

import app.bridge.ServiceInitializer;

@RServiceImpl(bindInterface = IVBPBService.class)
public class VBPBService implements IVBPBService {
    /**
     * Set once in the constructor and never reassigned; every method depends on it being non-null.
     */
    private PbRequestSender mVBPBSender;

    public VBPBService() {
        // An unlocked check comes first so that the common case, with setup already done, skips
        // the lock; the config lookup also happens before locking.
        if (!ServiceInitializer.initialized) {
            IVBPBInitConfig initConfig = RAFT.get(IVBPBInitConfig.class);
            // When no IVBPBInitConfig is registered, setup still runs, with a null config.
            PbServiceConfig pbServiceConfig = initConfig != null ? initConfig.getPbConfig() : null;
            synchronized (ServiceInitializer.class) {
                // Checked again under the lock so that two constructors that both saw false do not
                // both call initDependencies; the flag is set only after setup returns, so if
                // setup throws, the next constructor tries again.
                if (!ServiceInitializer.initialized) {
                    ServiceInitializer.initDependencies(pbServiceConfig);
                    ServiceInitializer.initialized = true;
                }
            }
        }
        this.mVBPBSender = PbRequestSender.InstanceHolder.instance;
    }

    @Override
    public void init(final Map<Class<? extends Message>, ProtoAdapter<? extends Message>> map) {
        ((HashMap) ResponseClassResolver.adapterMap).putAll(map);
    }

    @Override
    public <R extends Message, T extends Message> int send(R request, String callee, String func, ProtoCallback<R, T> protoCallback, Map<String, Object> map) {
        // The map argument is ignored; only callee and func reach the sender, with no
        // RequestConfig.
        return this.mVBPBSender.sendProto(request, callee, func, null, protoCallback);
    }

    @Override
    public <R extends Message, T extends Message> int send(R request, String callee, String func, ProtoObserver<R, T> protoObserver, Map<String, Object> map) {
        return this.mVBPBSender.sendWithRawCallback(request, callee, func, null, protoObserver);
    }

    @Override
    public <R extends Message, T extends Message> int send(R request, ProtoCallback<R, T> protoCallback, Map<String, Object> map) {
        return this.mVBPBSender.sendProto(request, null, null, null, protoCallback);
    }

    @Override
    public <R extends Message, T extends Message> int send(R request, ProtoObserver<R, T> protoObserver, Map<String, Object> map) {
        return this.mVBPBSender.sendWithRawCallback(request, null, null, null, protoObserver);
    }

    @Override
    public <R extends Message, T extends Message> int send(R request, RequestConfig requestConfig, ProtoCallback<R, T> protoCallback) {
        return this.mVBPBSender.sendProto(request, null, null, requestConfig, protoCallback);
    }

    @Override
    public <R extends Message, T extends Message> int send(R request, RequestConfig requestConfig, ProtoObserver<R, T> protoObserver) {
        return this.mVBPBSender.sendWithRawCallback(request, null, null, requestConfig, protoObserver);
    }

    @Override
    public void cancel(int requestId) {
        this.mVBPBSender.cancelTask(requestId);
    }

    @Override
    public <R extends Message> String getRequestFunc(R request, String func) {
        // Command-name resolution is left entirely to the sender; func is passed through
        // unchanged.
        return this.mVBPBSender.getServiceCmd(request, func);
    }

    @Override
    public boolean isRunning(int requestId) {
        return this.mVBPBSender.isTaskRunning(requestId);
    }

    @Override
    public boolean registInterceptor(PbInterceptor interceptor) {
        return this.mVBPBSender.addInterceptor(interceptor);
    }

    @Override
    public <R extends  Message, T extends Message> int  send(R request, String callee, String func, RequestConfig requestConfig, ProtoCallback<R, T> protoCallback) {
        return this.mVBPBSender.sendProto(request, callee, func, requestConfig, protoCallback);
    }

    @Override
    public <R extends  Message, T extends Message> int  send(R request, String callee, String func, RequestConfig requestConfig, ProtoObserver<R, T> protoObserver) {
        return this.mVBPBSender.sendWithRawCallback(request, callee, func, requestConfig, protoObserver);
    }

    @Override
    public <R extends  Message, T extends Message> int send(R request, ProtoCallback<R, T> protoCallback) {
        // Goes through the deprecated three-argument overload with a null map, which reaches
        // sendProto with callee, func and config all null.
        return send(request, protoCallback, null);
    }

    @Override
    public <R extends  Message, T extends Message> int send(R request, ProtoObserver<R, T> protoObserver) {
        // Same path as above, but it ends in sendWithRawCallback.
        return send(request, protoObserver, null);
    }

    @Override
    public int send(VBPBBytesRequest bytesRequest, BytesCallback bytesCallback) {
        return this.mVBPBSender.sendBytes(bytesRequest, bytesCallback);
    }

    @Override
    public boolean unregistInterceptor(PbInterceptor interceptor) {
        return this.mVBPBSender.removeInterceptor(interceptor);
    }
}
