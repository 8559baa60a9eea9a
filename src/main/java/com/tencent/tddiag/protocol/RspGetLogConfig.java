/*
 * Config response. ConfigUpdateTask treats ret_code 0 as success and otherwise reports ret_code
 * and ret_msg joined by a space. The response also carries server time, the next request interval,
 * and pull and color info.
 */
package com.tencent.tddiag.protocol;

import com.google.gson.annotations.SerializedName;

public final class RspGetLogConfig {

    public String version;

    @SerializedName("ret_code") public int code;
    @SerializedName("ret_msg") public String msg;

    /** 服务器时间戳 */
    @SerializedName("server_time") public long serverTime;

    /** 下一次配置请求的时间间隔 */
    @SerializedName("cfg_time_interval") public int reqInterval;

    /** 与捕获日志相关的下行状态信息 */
    @SerializedName("pull_log_info") public PullLogInfo pullLogInfo;

    @SerializedName("color_info") public ColorInfo colorInfo;

}
