/*
 * Names the two HTTP body content types: binary and JSON.
 */
package com.tencent.qqlive.modules.vb.unicmd.export;

/**
 * http内容类型 仅作用于Http调用链路
 */
public enum UniCmdHttpRequestContentType {
    BINARY(0),
    JSON(1)
    ;

    UniCmdHttpRequestContentType(int value) {
    }
}
