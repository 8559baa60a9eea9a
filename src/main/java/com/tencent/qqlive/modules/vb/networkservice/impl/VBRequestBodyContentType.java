/*
 * Encoding of a request body, either raw binary or JSON.
 */
package com.tencent.qqlive.modules.vb.networkservice.impl;

/**
 * 请求body类型
 */
public enum VBRequestBodyContentType {
    BINARY,
    JSON
}
