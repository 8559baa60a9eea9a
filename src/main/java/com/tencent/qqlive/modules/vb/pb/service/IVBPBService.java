/*
 * Declares the protobuf request service that callers obtain through the RAFT framework, registered
 * for all processes as a singleton. Callers hand response adapters to init, add interceptors, then
 * issue requests through one of the send overloads, each of which returns an int; cancel and
 * isRunning take an int request id. The overloads differ only in which of callee, func,
 * RequestConfig and an extra map they take, and in whether results arrive through a ProtoCallback
 * or a ProtoObserver.
 */
package com.tencent.qqlive.modules.vb.pb.service;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.tencent.qqlive.modules.vb.pb.export.VBPBBytesRequest;
import com.tencent.raft.raftannotation.RService;

import java.util.Map;

import pbapi.BytesCallback;
import pbapi.ProtoCallback;
import pbapi.ProtoObserver;
import pbapi.PbInterceptor;
import pbapi.RequestConfig;

@RService(process = "ALL", scope = "Singleton")
public interface IVBPBService {
    /**
     * Adds adapters keyed by message class; the implementation merges them with putAll, so an
     * entry for a class already present is replaced.
     */
    void init(Map<Class<? extends Message>, ProtoAdapter<? extends Message>> map);

    void cancel(int requestId);

    <R extends Message> String getRequestFunc(R request, String func);

    boolean isRunning(int requestId);

    boolean registInterceptor(PbInterceptor interceptor);

    @Deprecated
    <R extends Message, T extends Message> int send(R request, String callee, String func, ProtoCallback<R, T> protoCallback, Map<String, Object> map);

    @Deprecated
    <R extends Message, T extends Message> int send(R request, String callee, String func, ProtoObserver<R, T> protoObserver, Map<String, Object> map);

    <R extends Message, T extends Message> int send(R request, ProtoCallback<R, T> protoCallback);

    @Deprecated
    <R extends Message, T extends Message> int send(R request, ProtoCallback<R, T> protoCallback, Map<String, Object> map);

    <R extends Message, T extends Message> int send(R request, String callee, String func, RequestConfig requestConfig, ProtoCallback<R, T> protoCallback);

    <R extends Message, T extends Message> int send(R request, String callee, String func, RequestConfig requestConfig, ProtoObserver<R, T> protoObserver);

    int send(VBPBBytesRequest bytesRequest, BytesCallback bytesCallback);

    <R extends Message, T extends Message> int send(R request, ProtoObserver<R, T> protoObserver);

    @Deprecated
    <R extends Message, T extends Message> int send(R request, ProtoObserver<R, T> protoObserver, Map<String, Object> map);

    <R extends Message, T extends Message> int send(R request, RequestConfig requestConfig, ProtoCallback<R, T> protoCallback);

    <R extends Message, T extends Message> int send(R request, RequestConfig requestConfig, ProtoObserver<R, T> protoObserver);

    boolean unregistInterceptor(PbInterceptor interceptor);
}
