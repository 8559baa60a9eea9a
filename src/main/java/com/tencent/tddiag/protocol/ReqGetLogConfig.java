/*
 * Request body for fetching log configuration, with the known version, sequence number, timestamp,
 * color state flag and client info.
 */
package com.tencent.tddiag.protocol;

import com.google.gson.annotations.SerializedName;

public final class ReqGetLogConfig {

    public String version;

    public long seq;

    @SerializedName("time_stamp") public long timestamp;

    @SerializedName("is_color_state") public boolean isColorState;

    @SerializedName("client_info") public ClientInfo clientInfo;

}
