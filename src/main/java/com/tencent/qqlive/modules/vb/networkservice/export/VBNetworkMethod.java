/*
 * HTTP request methods; a GET request may be sent without a body.
 */
package com.tencent.qqlive.modules.vb.networkservice.export;

/**
 * 请求方法
 */
public enum VBNetworkMethod {
    POST,
    GET
}
