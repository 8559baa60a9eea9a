/*
 * Reports a pull task back by id, sharing the pull_task_id key with PullLogCmdDetail.
 */
package com.tencent.tddiag.protocol;

import com.google.gson.annotations.SerializedName;

public final class PullLogCmdInfo {

    /** 捕获日志任务的id */
    @SerializedName("pull_task_id") public long taskId;

    public PullLogCmdInfo(long taskId) {
        super();
        this.taskId = taskId;
    }
}
