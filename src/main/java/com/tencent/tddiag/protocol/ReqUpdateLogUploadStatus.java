/*
 * Request body reporting an upload's outcome. It holds type, status and failure-reason codes
 * constrained by their annotations, plus the storage URL, the encryption version and the pull task
 * it belongs to. It also has optional extra and auto-log details, with sequence number, timestamp
 * and client info.
 */
package com.tencent.tddiag.protocol;

import com.google.gson.annotations.SerializedName;

public final class ReqUpdateLogUploadStatus {

    /** 上传的日志类型 */
    @UploadType @SerializedName("upload_type") public int uploadType;

    /** 上传状态码 */
    @UploadStatus @SerializedName("upload_status") public int uploadStatus;

    /** 上传失败原因类型 */
    @UploadLogFailReasonType @SerializedName("reason_type") public int reasonType;

    @SerializedName("cos_url") public String cosUrl;

    @SerializedName("time_stamp") public long timestamp;

    public long seq;

    /** 客户端加密的版本号 */
    @SerializedName("encrypted_version") public String encryptedVersion;

    @SerializedName("client_info") public ClientInfo clientInfo;

    @SerializedName("pull_log_cmd_info") public PullLogCmdInfo pullLogCmdInfo;

    /** 捕获日志上传失败的原因 */
    @SerializedName("upload_fail_reason") public String uploadFailReason;

    @SerializedName("ext_info") public String extInfo;

    @SerializedName("auto_log_info") public AutoLogInfo autoLogInfo;

}
