package com.tencent.qqlive.modules.vb.unicmd.export;

/**
 * 方案类型
 * @param protocol protocol 协议字符串
 */
public enum UniCmdSolutionType {
    // HTTP 协议
    UniCmdSolutionTypeHttp("http"),
    // Wns协议
    UniCmdSolutionTypeWns("wns");

    /**
     * Lower-case protocol name, "http" or "wns".
     */
    public final String protocol;
    UniCmdSolutionType(String protocol) {
        this.protocol = protocol;
    }
}
