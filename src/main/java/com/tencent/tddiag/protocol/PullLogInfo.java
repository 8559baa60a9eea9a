/*
 * Wraps the list of pull commands that the config response carries.
 */
package com.tencent.tddiag.protocol;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class PullLogInfo {

    /** 捕获日志的任务详情 */
    @SerializedName("pull_cmd_infos") public List<PullLogCmdDetail> cmdInfos;

}
