package com.tencent.tddiag.protocol;

import json.JsonKey;

/**
 * One upload status report; the reason fields apply only when the status is a failure.
 */
public final class ReqUpdateLogUploadStatus {

    /** 上传的日志类型 */
    @UploadType @JsonKey("upload_type") public int uploadType;

    /** 上传状态码 */
    @UploadStatus @JsonKey("upload_status") public int uploadStatus;

    /** 上传失败原因类型 */
    @UploadLogFailReasonType @JsonKey("reason_type") public int reasonType;

    /**
     * Location of the uploaded file in object storage.
     */
    @JsonKey("cos_url") public String cosUrl;

    @JsonKey("time_stamp") public long timestamp;

    public long seq;

    /** 客户端加密的版本号 */
    @JsonKey("encrypted_version") public String encryptedVersion;

    @JsonKey("client_info") public ClientInfo clientInfo;

    @JsonKey("pull_log_cmd_info") public PullLogCmdInfo pullLogCmdInfo;

    /** 捕获日志上传失败的原因 */
    @JsonKey("upload_fail_reason") public String uploadFailReason;

    /**
     * Free-form extra text carried with the report.
     */
    @JsonKey("ext_info") public String extInfo;

    @JsonKey("auto_log_info") public AutoLogInfo autoLogInfo;

}
