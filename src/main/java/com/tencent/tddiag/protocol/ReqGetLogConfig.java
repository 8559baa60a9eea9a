package com.tencent.tddiag.protocol;

import json.JsonKey;

/**
 * version is the stored config version, "0" when none, letting the server send only changes.
 */
public final class ReqGetLogConfig {

    public String version;

    public long seq;

    @JsonKey("time_stamp") public long timestamp;

    @JsonKey("is_color_state") public boolean isColorState;

    @JsonKey("client_info") public ClientInfo clientInfo;

}
