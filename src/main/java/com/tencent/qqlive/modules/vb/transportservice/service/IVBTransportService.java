package com.tencent.qqlive.modules.vb.transportservice.service;

import com.tencent.qqlive.modules.vb.transportservice.impl.ProbeCallback;
import com.tencent.raft.raftannotation.RService;

import listener.BytesListener;
import listener.TransportListener;
import listener.JsonListener;
import listener.ObjectListener;

import request.BinaryRequest;
import request.FormRequest;
import request.JsonRequest;
import request.ProtoRequest;
import request.RawBodyRequest;

/**
 * 网络库 Service
 */
@RService(process = "ALL", scope = "Singleton")
public interface IVBTransportService {

    /**
     * 发送 Json 请求（新）
     *
     * @param jsonRequest  封装的 Json 请求体
     * @param transportCallback Json 回调
     * @return 请求的唯一 id
     */
    long sendRequestWithJson(JsonRequest jsonRequest, JsonListener transportCallback);

    /**
     * 发送 Form 请求（新）
     *
     * @param formRequest  封装的 Form 请求体
     * @param transportCallback Form 回调
     * @return 请求的唯一 id
     */
    long sendRequestWithForm(FormRequest formRequest, JsonListener transportCallback);

    /**
     * 发送 MultiPart 请求（新）
     *
     * @param rawBodyRequest  封装的 MultiPart 请求体
     * @param transportCallback MultiPart 回调
     * @return 请求的唯一 id
     */
    long sendRequestWithMultipart(RawBodyRequest rawBodyRequest, JsonListener transportCallback);

    /**
     * 发送 Binary 请求（新）
     * @param binaryRequest  封装的 Binary 请求体
     * @param transportCallback Binary 回调
     * @return 请求的唯一 id
     */
    long sendRequestWithBytes(BinaryRequest binaryRequest, BytesListener transportCallback);

    /**
     * 发送 Proto 请求（新）
     *
     * @param protoRequest  封装的 Proto 请求体
     * @param transportCallback Proto 回调
     * @return 请求的唯一 id
     */
    long sendRequestWithProto(ProtoRequest protoRequest, ObjectListener transportCallback);

    /**
     * 发送 Json 请求（旧）
     *
     * @param request  封装的 Json 请求体
     * @param callback Json 回调
     * @return 请求的唯一 id
     */
    long sendRequestWithJson(JsonRequest request, TransportListener callback);

    /**
     * 发送 Form类型 请求（旧）
     *
     * @param formRequest 封装的 Form请求体
     * @param callback Form回调
     * @return 请求的唯一 id
     */
    long sendRequestWithForm(FormRequest formRequest, TransportListener callback);

    /**
     * 取消已经发送的请求
     *
     * @param id 请求的唯一 id
     */
    void cancel(long id);

    /**
     * 网络库自增 id
     * 某些地方需要直接从外部拿一个 id，可以通过 {@code getTransportAutoIncrementId} 获取
     *
     * @return requestId
     */
    int getTransportAutoIncrementId();

    /**
     * 判断某个 requestId 对应的请求是否正在执行
     *
     * @param requestId requestId 要校验的 requestId
     * @return true 正在执行
     */
    boolean isRunning(int requestId);

    /**
     * 重置网络库
     */
    void reset();

    /**
     * 注册一个 Quic 地址的可达性探测器
     * @param host 地址
     * @param callback 探测回调
     * @return true 注册成功
     */
    boolean registerQUICReachabilityProber(String host, ProbeCallback callback);

    /**
     * 取消 host 可达性探测
     * @param host 地址
     * @return true 取消成功
     */
    boolean unregisterQUICReachabilityProber(String host);
}
