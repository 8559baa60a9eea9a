package com.tencent.qqlive.modules.vb.pb.impl;

/**
 * 网络请求方法类型
 * POST：post请求
 * GET：get请求
 */
public enum VBPBNetworkMethod {
    /**
     * Only these two methods exist; VBPBRequestConfig.method is kept as a plain String.
     */
    POST, GET;
}
