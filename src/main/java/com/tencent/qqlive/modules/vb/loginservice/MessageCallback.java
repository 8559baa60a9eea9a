package com.tencent.qqlive.modules.vb.loginservice;

import com.squareup.wire.Message;

/**
 * 消息回调接口。
 *
 * @param <T> 请求消息的类型
 * @param <R> 响应消息的类型
 */
public interface MessageCallback<T extends Message, R extends Message> {

    /**
     * 成功通知。
     *
     * @param id       消息的标识
     * @param request  请求的消息对象
     * @param response 响应的消息对象
     */
    void onSuccess(int id, T request, R response);

    /**
     * 失败通知。
     *
     * @param id        消息的标识
     * @param errorCode 错误代码
     * @param request   请求的消息对象
     * @param response  响应的消息对象
     * @param cause     失败的原因
     */
    void onFailure(int id, int errorCode, T request, R response, Throwable cause);
}
