package com.tencent.qqlive.modules.vb.networkservice.impl;

import listener.BytesListener;
import listener.StringListener;
import request.BinaryRequest;
import request.JsonRequest;

/**
 * Sends transport requests for tasks and cancels them by request id.
 */
public interface RequestSender {
    /**
     * 开始json的网络请求
     * @param request json请求对象
     * @param callback 回调对象
     */
    void sendJsonRequest(JsonRequest request, StringListener callback);
    /**
     * 开始二进制的网络请求
     * @param request binary请求对象
     * @param callback 回调对象
     */
    void sendBinaryRequest(BinaryRequest request, BytesListener callback);
    /**
     * 取消请求接口
     * @param requestId 请求id
     */
    void cancel(int requestId);

    /**
     * 获取请求的自增ID
     * @return 请求ID
     */
    int getAutoIncrementId();

    /**
     * 重置网络请求连接
     */
    void reset();
}
