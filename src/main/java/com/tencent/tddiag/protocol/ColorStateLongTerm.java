/*
 * Long-term color capture state for this guid: an enabled flag and the level to use.
 */
package com.tencent.tddiag.protocol;

import com.google.gson.annotations.SerializedName;

public final class ColorStateLongTerm {

    /** 该guid是否长期捕获权限开启 */
    @SerializedName("is_color_guid_long_term") public boolean enabled;

    @LogLevel @SerializedName("color_level") public int level;

}
