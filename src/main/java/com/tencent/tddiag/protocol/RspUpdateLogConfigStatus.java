/*
 * Response to a config status report, holding only a return code and a message.
 */
package com.tencent.tddiag.protocol;

import com.google.gson.annotations.SerializedName;

public final class RspUpdateLogConfigStatus {

    @SerializedName("ret_code") public int code;
    @SerializedName("ret_msg") public String msg;

}
