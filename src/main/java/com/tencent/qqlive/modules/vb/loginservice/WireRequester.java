package com.tencent.qqlive.modules.vb.loginservice;

import com.squareup.wire.Message;

/**
 * 负责进行Wire cgi 逻辑处理
 */
public interface WireRequester {

    /**
     * 发送请求
     *
     * @param message  请求对象
     * @param callback 回调
     */
    <R extends Message, T extends Message> int sendRequest(R message, MessageCallback<R, T> callback);

    /**
     * Cancels the request identified by the id that sendRequest returned.
     */
    void cancel(int requestId);
}
