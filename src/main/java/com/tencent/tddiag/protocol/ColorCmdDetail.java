/*
 * Server command to capture logs at a given level until an end timestamp, identified by a task id.
 */
package com.tencent.tddiag.protocol;

import com.google.gson.annotations.SerializedName;

public final class ColorCmdDetail {

    /** 捕获日志的范围（等级） */
    @LogLevel @SerializedName("color_level") public int level;

    /** 捕获日志的结束时间戳 */
    @SerializedName("color_end_stamp") public long endTimestamp;

    @SerializedName("color_task_id") public long taskId;

}
