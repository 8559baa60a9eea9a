package com.tencent.qqlive.modules.vb.unicmd.export;

/**
 * Http Method，仅作用于Http调用链路
 * @param code Http Method
 */
public enum UniCmdHttpMethod {
    // post
    POST(0),
    // get
    GET(1);

    /**
     * Numeric value used in toString output in place of the name.
     */
    public final int code;

    /**
     * POST is 0 and GET is 1.
     */
    UniCmdHttpMethod(int code) {
        this.code = code;
    }
}
