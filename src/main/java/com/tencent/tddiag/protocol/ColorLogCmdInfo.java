/*
 * Reports a color task back by id, using the same color_task_id key as ColorCmdDetail.
 */
package com.tencent.tddiag.protocol;

import com.google.gson.annotations.SerializedName;

public final class ColorLogCmdInfo {

    /** 捕获日志任务的id */
    @SerializedName("color_task_id") public long taskId;

    public ColorLogCmdInfo(long taskId) {
        super();
        this.taskId = taskId;
    }
}
