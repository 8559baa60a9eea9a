package com.tencent.ovbu.netprobeservice.export;

/**
 * Category of a ProbeRetCode.
 */
public enum ProbeRetType {
    PRT_PROBE_SDK(1), // 探测SDK能力返回结果
    PRT_PROBE_SYS(2), // 探测系统环境返回结果
    PRT_SIGNAL(3), // 终端网络信号状态
    PRT_NET_CHANNEL(4), // 网络状态（域名或网段质量）
    PRT_BIZ_SCHEDULE(5), // 大区调度
    PRT_BIZ_RES_LOGIC(6); // 业务资源、逻辑

    /**
     * The number passed in is thrown away, so only the enum name and ordinal identify a type.
     */
    ProbeRetType(int i) {
    }
}
