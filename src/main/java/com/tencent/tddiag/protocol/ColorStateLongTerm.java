package com.tencent.tddiag.protocol;

import json.JsonKey;

/**
 * Long-term capture state for this guid and the level it applies.
 */
public final class ColorStateLongTerm {

    /** 该guid是否长期捕获权限开启 */
    @JsonKey("is_color_guid_long_term") public boolean enabled;

    @LogLevel @JsonKey("color_level") public int level;

}
