package com.tencent.tddiag.protocol;

import json.JsonKey;

/**
 * Only code 0 means the other fields are meaningful; otherwise msg explains the failure.
 */
public final class RspGetLogConfig {

    public String version;

    @JsonKey("ret_code") public int code;
    @JsonKey("ret_msg") public String msg;

    /** 服务器时间戳 */
    @JsonKey("server_time") public long serverTime;

    /** 下一次配置请求的时间间隔 */
    @JsonKey("cfg_time_interval") public int reqInterval;

    /** 与捕获日志相关的下行状态信息 */
    @JsonKey("pull_log_info") public PullLogInfo pullLogInfo;

    @JsonKey("color_info") public ColorInfo colorInfo;

}
