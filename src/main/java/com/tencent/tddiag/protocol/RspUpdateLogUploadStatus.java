package com.tencent.tddiag.protocol;

import json.JsonKey;

public final class RspUpdateLogUploadStatus {

    @JsonKey("ret_code") public int code;
    @JsonKey("ret_msg") public String msg;

    /** 服务器时间戳 */
    @JsonKey("server_time") public long serverTime;

    /**
     * Upload target and temporary credentials returned before a log upload.
     */
    @JsonKey("upload_url") public String uploadUrl;

    @JsonKey("cos_secret_info") public TmpCosSecretInfo cosSecretInfo;

}
