/*
 * Groups the color-related downlink data: the long-term state, the current command and a flag to
 * reset the level.
 */
package com.tencent.tddiag.protocol;

import com.google.gson.annotations.SerializedName;

public final class ColorInfo {

    /** 长期捕获的状态 */
    @SerializedName("color_state_long_term") public ColorStateLongTerm colorStateLongTerm;

    /** 捕获日志的任务详情 */
    @SerializedName("color_cmd") public ColorCmdDetail colorCmd;

    @SerializedName("reset_color_level") public boolean resetColorLevel;

}
