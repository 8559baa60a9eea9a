package com.tencent.qqlive.modules.vb.pb.impl;

import com.squareup.wire.Message;

import java.util.Map;

import pbapi.PbInterceptor;
import pbapi.ReportCallback;
import pbapi.RequestConfig;

/**
 * Builds request payloads and parses response bytes for one request and response type pair.
 */
public interface RequestFactory<R extends Message, T extends Message> {

    /**
     * 生成打包任务
     * @param requestId int 任务id
     * @param message Message 请求消息体
     * @param servicePath String
     * @param method String
     * @param requestTag String
     * @param commonParas Map<String,String>
     * @param requestInterceptor PbInterceptor
     * @param packReportCallback ReportCallback
     * @return PackedPayload
     */
    PackedPayload createRequestTask(final int requestId, final R message, final String servicePath, final String method, final String requestTag, final Map<String, String> commonParas, final PbInterceptor requestInterceptor, final ReportCallback packReportCallback);

    /**
     *
     * @param bytes byte[]
     * @param config RequestConfig
     * @param requestInterceptor PbInterceptor
     * @return PBResponse<T>
     */
    PBResponse<T> parseResponse(final byte[] bytes, final RequestConfig config, final PbInterceptor requestInterceptor);

    /**
     * 是否支持同步发包
     * @return boolean
     */
    boolean isSyncSupported();
}
