/*
 * Lists the result codes a network probe can report. Each constant carries a negative numeric
 * code, a short text label, an abnormal flag and a ProbeRetType category. Constants are grouped by
 * code range: -101 to -136 for SDK and ping execution states, the -200s for terminal signal, the
 * -300s for channel quality, the -400s for scheduling and the -500s for internal logic. Only the
 * non-OK signal and channel constants set abnormal to true. Callers read the public fields
 * directly, and toString joins them with commas.
 */
package com.tencent.ovbu.netprobeservice.export;

public enum ProbeRetCode {
    // -100以下：网络探测探测SDK能力返回结果
    PRC_SDK_DEFAULT(-101, "sdk_default", false, ProbeRetType.PRT_PROBE_SDK), // 默认结果，无意义
    PRC_SDK_PARAM_ERR(-102, "sdk_param_err", false, ProbeRetType.PRT_PROBE_SDK), // 业务传参非法
    PRC_SDK_TASK_FULL(-103, "sdk_task_full", false, ProbeRetType.PRT_PROBE_SDK), // 任务队列已满（重量级任务不适合提交）
    /**
     * DNS and IP failures here are typed PRT_PROBE_SDK and not abnormal, unlike the channel-level
     * PRC_CNL_DNS_FAIL at -305.
     */
    PRC_SDK_PROBE_DNS_FAIL(-104, "sdk_dns_fail", false, ProbeRetType.PRT_PROBE_SDK),
    PRC_SDK_PROBE_IP_ILLEGAL(-105, "sdk_ip_illegal", false, ProbeRetType.PRT_PROBE_SDK),

    // -120 ~ -139 ping 探测状态
    PRC_SDK_PING_NOT_RUN(-120, "sdk_ping_not_run", false, ProbeRetType.PRT_PROBE_SDK), // ping还未执行
    PRC_SDK_PING_RUN_SUCC(-121, "sdk_ping_run_succ", false, ProbeRetType.PRT_PROBE_SDK), // 成功启动的状态，合法状态，分析时忽略
    PRC_SDK_PING_NO_TARGET(-122, "sdk_ping_no_target", false, ProbeRetType.PRT_PROBE_SDK), // 未设置探测的目标ip
    PRC_SDK_PING_ERR(-123, "sdk_ping_err", false, ProbeRetType.PRT_PROBE_SDK), // ping返回的码非0或者1
    PRC_SDK_PING_IO_ERR(-124, "sdk_ping_io_err", false, ProbeRetType.PRT_PROBE_SDK), // buffer读取异常
    PRC_SDK_PING_NO_TRANS_LINE(-125, "sdk_ping_no_trans_line", false, ProbeRetType.PRT_PROBE_SDK), // ping结果没有trans包统计行
    PRC_SDK_PING_NO_RTT_LINE(-126, "sdk_ping_no_rtt_line", false, ProbeRetType.PRT_PROBE_SDK), // ping结果没有rtt统计行
    PRC_SDK_PING_PARSE_TRANS_NUM_ERR(-127, "sdk_ping_parse_trans_num_err", false, ProbeRetType.PRT_PROBE_SDK), // 解析ping包数据包统计行异常
    PRC_SDK_PING_PARSE_RTT_ERR(-128, "sdk_ping_parse_rtt_err", false, ProbeRetType.PRT_PROBE_SDK), // 解析ping时延统计行异常
    PRC_SDK_PING_RTT_LOST(-129, "sdk_ping_rtt_lost", false, ProbeRetType.PRT_PROBE_SDK), // 解析ping射包里面没有rtt统计相关数据
    PRC_SDK_PING_SETTING_ERR(-130, "sdk_ping_setting_err", false, ProbeRetType.PRT_PROBE_SDK), // ping 配置出问题，无法执行ping的命令
    PRC_SDK_PING_TASK_RUNNING(-131, "sdk_ping_task_running", false, ProbeRetType.PRT_PROBE_SDK), // ping 任务|资源正在被使用，不能启动
    /**
     * Codes -132 and -133 are not assigned, so the ping range jumps from -131 to -134.
     */
    PRC_SDK_PING_TASK_FULL(-134, "sdk_ping_task_full", false, ProbeRetType.PRT_PROBE_SDK), // ping 进程运行阻塞
    PRC_SDK_PING_TASK_START_ERR(-135, "sdk_ping_task_start_err", false, ProbeRetType.PRT_PROBE_SDK), // ping 进程运行出现异常
    PRC_SDK_PING_CANCEL(-136, "sdk_ping_cancel", false, ProbeRetType.PRT_PROBE_SDK), // ping 被业务或者定时器主动取消

    // -200至-206：终端网络信号状态
    PRC_SIG_OK(-200, "sig_ok", false, ProbeRetType.PRT_SIGNAL), // 客户网络信号状态正常
    /**
     * From here through -206, every signal code has abnormal set to true.
     */
    PRC_SIG_DISCONNECTED(-201, "sig_disconnected", true, ProbeRetType.PRT_SIGNAL), // 网卡断线（包括拔线、网线没插紧、贴在桌上等）
    PRC_SIG_2G(-202, "sig_2g", true, ProbeRetType.PRT_SIGNAL), // 2G资源，盲区
    PRC_SIG_3G(-203, "sig_3g", true, ProbeRetType.PRT_SIGNAL), // 3G资源，盲区
    PRC_SIG_AP_SWITCH(-204, "sig_ap_switch", true, ProbeRetType.PRT_SIGNAL), // AP切换
    PRC_SIG_SIGNAL_WEAK(-205, "sig_signal_weak", true, ProbeRetType.PRT_SIGNAL),
    PRC_SIG_SIGNAL_WAVE(-206, "sig_signal_wave", true, ProbeRetType.PRT_SIGNAL),

    // -300至-399：基础网络探测类，分析逻辑主要部分
    PRC_CNL_OK(-300, "cnl_ok", false, ProbeRetType.PRT_NET_CHANNEL),
    PRC_CNL_ALL_PACK_LOSS(-301, "cnl_all_pack_loss", true, ProbeRetType.PRT_NET_CHANNEL), //100%丢包
    PRC_CNL_HIGH_PACK_LOSS(-302, "cnl_high_pack_loss", true, ProbeRetType.PRT_NET_CHANNEL), //高丢包
    PRC_CNL_HIGH_RTT(-303, "cnl_high_rtt", true, ProbeRetType.PRT_NET_CHANNEL), //高时延
    PRC_CNL_DNS_UNKNOWN_HOST(-304, "cnl_dns_unknown_host", true, ProbeRetType.PRT_NET_CHANNEL), //URL不存在
    PRC_CNL_DNS_FAIL(-305, "cnl_dns_fail", true, ProbeRetType.PRT_NET_CHANNEL), //域名解析异常
    /**
     * Codes -306 to -308 give the packet-loss level and the RTT level in one result, whereas -302
     * and -303 report each on its own.
     */
    PRC_CNL_HIGH_LOSS_HIGH_RTT(-306, "cnl_high_loss_high_rtt", true, ProbeRetType.PRT_NET_CHANNEL),
    PRC_CNL_HIGH_LOSS_LOW_RTT(-307, "cnl_high_loss_low_rtt", true, ProbeRetType.PRT_NET_CHANNEL),
    PRC_CNL_LOW_LOSS_HIGH_RTT(-308, "cnl_low_loss_high_rtt", true, ProbeRetType.PRT_NET_CHANNEL),
    PRC_CNL_PING_UNREACHABLE(-309, "cnl_ping_unreachable", true, ProbeRetType.PRT_NET_CHANNEL), // ping不通（主要用于本地盲区）

    // -400至-499：调度级别结果
    PRC_SCH_OK(-400, "sch_ok", false, ProbeRetType.PRT_BIZ_SCHEDULE), // 调度正常
    PRC_SCH_OVER_SEA(-401, "sch_over_sea", false, ProbeRetType.PRT_BIZ_SCHEDULE), // 跨海
    PRC_SCH_OVER_ISP(-402, "sch_over_isp", false, ProbeRetType.PRT_BIZ_SCHEDULE), // 跨运营商
    PRC_SCH_OVER_REGION(-403, "sch_over_region", false, ProbeRetType.PRT_BIZ_SCHEDULE), // 跨大区
    PRC_SCH_UNDEFINE_CODE(-404, "sch_undefine_code", false, ProbeRetType.PRT_BIZ_SCHEDULE), // 未定义的区域码
    PRC_SCH_PING_INIT(-420, "sch_ping_init", false, ProbeRetType.PRT_BIZ_SCHEDULE), // 调度探测结果没有特征

    /**
     * Codes -421 to -429 form a grid of three problem kinds (all packet loss, high packet loss,
     * high RTT) by three contrast outcomes (better, not better, no contrast). Their labels shorten
     * contrast to cont.
     */
    PRC_SCH_ALL_PACK_LOSS_AND_CONTRAST_BETTER(-421, "sch_all_pack_loss_cont_better", false, ProbeRetType.PRT_BIZ_SCHEDULE),
    PRC_SCH_ALL_PACK_LOSS_AND_CONTRAST_NOT_BETTER(-422, "sch_all_pack_loss_cont_no_better", false, ProbeRetType.PRT_BIZ_SCHEDULE),
    PRC_SCH_ALL_PACK_LOSS_WITHOUT_CONTRAST(-423, "sch_all_pack_loss_no_cont", false, ProbeRetType.PRT_BIZ_SCHEDULE),
    PRC_SCH_HIGH_PACK_LOSS_AND_CONTRAST_BETTER(-424, "sch_high_pack_loss_cont_better", false, ProbeRetType.PRT_BIZ_SCHEDULE),
    PRC_SCH_HIGH_PACK_LOSS_AND_CONTRAST_NOT_BETTER(-425, "sch_high_pack_loss_cont_no_better", false, ProbeRetType.PRT_BIZ_SCHEDULE),
    PRC_SCH_HIGH_PACK_LOSS_WITHOUT_CONTRAST(-426, "sch_high_pack_loss_no_cont", false, ProbeRetType.PRT_BIZ_SCHEDULE),
    PRC_SCH_HIGH_RTT_AND_CONTRAST_BETTER(-427, "sch_high_rtt_cont_better", false, ProbeRetType.PRT_BIZ_SCHEDULE),
    PRC_SCH_HIGH_RTT_AND_CONTRAST_NOT_BETTER(-428, "sch_high_rtt_cont_no_better", false, ProbeRetType.PRT_BIZ_SCHEDULE),
    PRC_SCH_HIGH_RTT_WITHOUT_CONTRAST(-429, "sch_high_rtt_no_cont", false, ProbeRetType.PRT_BIZ_SCHEDULE),
    /**
     * Although its code falls in the -400 range, this constant is typed PRT_BIZ_RES_LOGIC rather
     * than PRT_BIZ_SCHEDULE, so grouping by type and grouping by code range disagree here.
     */
    PRC_SCH_NORMAL_CONTRAST_BETTER(-430, "sch_normal_cont_better", false, ProbeRetType.PRT_BIZ_RES_LOGIC),


    // -500 至 -599 的内部逻辑问题
    PRC_BIZ_INNER_ISSUE_AND_CONTRAST_NOT_BETTER(-501, "biz_inner_issue_cont_no_better", false, ProbeRetType.PRT_BIZ_RES_LOGIC),
    PRC_BIZ_INNER_ISSUE_WITHOUT_CONTRAST(-502, "biz_inner_issue_no_cont", false, ProbeRetType.PRT_BIZ_RES_LOGIC);

    /**
     * Unique across all constants and always negative; this enum has no lookup from a code back to
     * its constant.
     */
    public int code;
    public String label;
    /**
     * True only for the non-OK signal and channel results; every SDK, scheduling and logic code is
     * false, including the failures.
     */
    public boolean abnormal;
    /**
     * No constant here uses PRT_PROBE_SYS.
     */
    public ProbeRetType type;

    ProbeRetCode(int code, String label, boolean abnormal, ProbeRetType type) {
        this.code = code;
        this.label = label;
        this.abnormal = abnormal;
        this.type = type;
    }

    @Override
    public String toString() {
        // Produces code,label,abnormal,type. For PRC_CNL_HIGH_RTT this gives
        // -303,cnl_high_rtt,true,PRT_NET_CHANNEL, where the type part is the constant name because
        // ProbeRetType does not override toString.
        return code + "," + label + "," + abnormal + "," + type;
    }
}
