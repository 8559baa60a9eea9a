/*
 * Server command to collect logs within a start and end timestamp range, optionally from specific
 * paths. It is identified by pull_task_id, the same key PullLogCmdInfo uses.
 */
package com.tencent.tddiag.protocol;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class PullLogCmdDetail {

    /** 捕获日志的范围（起始时间） */
    @SerializedName("pull_start_stamp") public long startTimestamp;

    /**  捕获日志的范围（结束时间） */
    @SerializedName("pull_end_stamp") public long endTimestamp;

    /** 有指定的捕获日志路径 */
    @SerializedName("specific_paths") public List<String> pathList;

    @SerializedName("pull_task_id") public long taskId;

}
