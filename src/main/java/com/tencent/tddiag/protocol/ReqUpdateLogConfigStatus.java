/*
 * Request body reporting which config commands were handled: a list of pull task ids and a single
 * color task id, with sequence number, timestamp and client info.
 */
package com.tencent.tddiag.protocol;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class ReqUpdateLogConfigStatus {

    public long seq;

    /** 请求时间戳 */
    @SerializedName("time_stamp") public long timestamp;

    /** 客户端信息 */
    @SerializedName("client_info") public ClientInfo clientInfo;

    /** 捕获日志任务id */
    @SerializedName("pull_log_cmd_infos") public List<PullLogCmdInfo> pullLogCmdInfos;

    /** 捕获日志任务id */
    @SerializedName("color_log_cmd_info") public ColorLogCmdInfo colorLogCmdInfo;

}
