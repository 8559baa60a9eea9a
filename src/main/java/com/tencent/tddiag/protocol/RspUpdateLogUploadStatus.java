/*
 * Response to an upload status request, with return code, message, server time, the upload URL and
 * temporary storage credentials for the upload.
 */
package com.tencent.tddiag.protocol;

import com.google.gson.annotations.SerializedName;

public final class RspUpdateLogUploadStatus {

    @SerializedName("ret_code") public int code;
    @SerializedName("ret_msg") public String msg;

    /** 服务器时间戳 */
    @SerializedName("server_time") public long serverTime;

    @SerializedName("upload_url") public String uploadUrl;

    @SerializedName("cos_secret_info") public TmpCosSecretInfo cosSecretInfo;

}
