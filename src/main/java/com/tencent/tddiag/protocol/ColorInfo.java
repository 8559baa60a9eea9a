package com.tencent.tddiag.protocol;

import json.JsonKey;

public final class ColorInfo {

    /** 长期捕获的状态 */
    @JsonKey("color_state_long_term") public ColorStateLongTerm colorStateLongTerm;

    /** 捕获日志的任务详情 */
    @JsonKey("color_cmd") public ColorCmdDetail colorCmd;

    /**
     * When true the server asks the client to drop its colour level.
     */
    @JsonKey("reset_color_level") public boolean resetColorLevel;

}
