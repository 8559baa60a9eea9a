package com.tencent.tddiag.protocol;

import json.JsonKey;

/**
 * ret_code and ret_msg follow the same convention as the config response.
 */
public final class RspUpdateLogConfigStatus {

    @JsonKey("ret_code") public int code;
    @JsonKey("ret_msg") public String msg;

}
