package com.tencent.qqlive.modules.vb.unicmd.export;

/**
 * 服务器环境
 */
public enum UniCmdServerEnv {
    // 正式环境
    UniCmdServerEnvRelease(0),
    // 预发布环境
    UniCmdServerEnvPreRelease(1),
    // 开发环境
    UniCmdServerEnvDevelop(2);

    /**
     * Value is dropped; only the constant itself is available.
     */
    UniCmdServerEnv(int value) {
    }
}
