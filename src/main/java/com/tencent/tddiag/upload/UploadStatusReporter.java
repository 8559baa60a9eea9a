/*
 * Builds status requests for a log upload (started, succeeded or failed) from an UploadTask and
 * sends them to the log-status service as signed JSON. The build methods fill a
 * ReqUpdateLogUploadStatus with uploadStatus 1, 2 or 3, and its extra fields depend on the task's
 * uploadType. send stamps client info, sequence number and server time onto the request, signs the
 * JSON with the app id and key, posts it with the given retry count and parses the reply. Checked
 * exceptions from send are rethrown unchecked through sneakyThrow.
 */
package com.tencent.tddiag.upload;

import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.tencent.tddiag.protocol.AutoLogInfo;
import com.tencent.tddiag.protocol.ClientInfo;
import com.tencent.tddiag.protocol.LoggerAdapter;
import com.tencent.tddiag.protocol.PullLogCmdInfo;
import com.tencent.tddiag.protocol.ReqUpdateLogUploadStatus;
import com.tencent.tddiag.protocol.RspUpdateLogUploadStatus;
import com.tencent.tddiag.protocol.UploadLogFailReasonType;
import com.tencent.tddiag.util.RequestUtil;

import java.io.IOException;
import java.util.Map;

import common.AppContextProvider;
import logger.LoggerHolder;
public final class UploadStatusReporter {
    private static final String TAG = "tddiag.upload";

    /**
     * Shared instance; the class keeps no per-instance state.
     */
    public static final UploadStatusReporter instance = new UploadStatusReporter();

    /**
     * 通知云端日志上传状态
     */
    public final RspUpdateLogUploadStatus send(ReqUpdateLogUploadStatus request, String appId, String appKey,
            ClientInfo clientInfo, int retries) {
        try {
            // send writes clientInfo, seq and timestamp into the caller's request object, so the
            // caller's request is changed.
            request.clientInfo = clientInfo;
            RequestUtil requestUtil = RequestUtil.INSTANCE;
            request.seq = requestUtil.nextId();
            request.timestamp = requestUtil.currentServerTime();
            String reqJson = requestUtil.toJson(request);
            // The headers are signed over this exact JSON, which is the body posted below.
            Map<String, String> headers = requestUtil.signHeaders(appId, appKey, reqJson);
            String reqMsg = "updateLogUploadStatus req=" + reqJson;
            LoggerAdapter logger = LoggerHolder.logger;
            if (logger != null) {
                logger.printDiagnoseLog(TAG, reqMsg, null);
            } else {
                Log.i(TAG, reqMsg);
            }
            String rsp = requestUtil.postJson(
                    "log_status/trpc.rconfig.log_task_svr.UploadLogStatusService/UpdateLogUploadStatus", headers,
                    reqJson, retries);
            String rspMsg = "updateLogUploadStatus rsp=" + rsp;
            LoggerAdapter rspLogger = LoggerHolder.logger;
            if (rspLogger != null) {
                rspLogger.printDiagnoseLog(TAG, rspMsg, null);
            } else {
                Log.i(TAG, rspMsg);
            }
            try {
                // A malformed reply becomes an IOException carrying the raw response text.
                return requestUtil.fromJson(rsp, RspUpdateLogUploadStatus.class);
            } catch (JsonSyntaxException e) {
                throw new IOException(e.getMessage() + " rsp=" + rsp);
            }
        } catch (Throwable t) {
            // sneakyThrow never returns; the throw here only lets the method end without a return
            // value.
            throw sneakyThrow(t);
        }
    }

    public static RspUpdateLogUploadStatus sendWithDefaults(UploadStatusReporter reporter,
            ReqUpdateLogUploadStatus request, String appId, String appKey, ClientInfo clientInfo, int retries,
            int defaultsMask) {
        // Bit 8 of defaultsMask forces zero retries. Mask 8 with retries 3 sends with 0; mask 0
        // keeps 3.
        return reporter.send(request, appId, appKey, clientInfo, (defaultsMask & 8) != 0 ? 0 : retries);
    }

    public final ReqUpdateLogUploadStatus buildFailedStatus(UploadTask task, @UploadLogFailReasonType int reasonType,
            String msg) {
        ReqUpdateLogUploadStatus status = new ReqUpdateLogUploadStatus();
        // Only pull tasks (uploadType 1) carry a PullLogCmdInfo with the task id.
        if (task.uploadType == 1) {
            status.pullLogCmdInfo = new PullLogCmdInfo(task.taskId);
        }
        status.uploadType = task.uploadType;
        status.uploadStatus = 3;
        String extraInfo = task.extraInfo;
        // Extra info and the failure message are both passed through cutTo with a limit of 1024.
        status.extInfo = extraInfo != null ? RequestUtil.cutTo(extraInfo, 1024) : null;
        status.reasonType = reasonType;
        status.uploadFailReason = RequestUtil.cutTo(msg, 1024);
        return status;
    }

    public final ReqUpdateLogUploadStatus buildStartStatus(UploadTask task) {
        ReqUpdateLogUploadStatus status = new ReqUpdateLogUploadStatus();
        int uploadType = task.uploadType;
        if (uploadType == 1) {
            status.pullLogCmdInfo = new PullLogCmdInfo(task.taskId);
        } else if (uploadType == 3) {
            String label = task.label;
            status.autoLogInfo = new AutoLogInfo(label == null ? "" : label, task.summary);
        }
        status.uploadType = task.uploadType;
        status.uploadStatus = 1;
        return status;
    }

    public final ReqUpdateLogUploadStatus buildSucceededStatus(UploadTask task, String coreVersion) {
        ReqUpdateLogUploadStatus status = new ReqUpdateLogUploadStatus();
        int uploadType = task.uploadType;
        if (uploadType == 1) {
            status.pullLogCmdInfo = new PullLogCmdInfo(task.taskId);
        } else if (uploadType == 3) {
            String label = task.label;
            status.autoLogInfo = new AutoLogInfo(label == null ? "" : label, task.summary);
        }
        status.uploadType = task.uploadType;
        status.uploadStatus = 2;
        // Success reports the uploaded URL held by the task.
        status.cosUrl = task.url;
        String extraInfo = task.extraInfo;
        status.extInfo = extraInfo != null ? RequestUtil.cutTo(extraInfo, 1024) : null;
        // The core version is encrypted and encoded only when it is non-empty; null or empty
        // leaves encryptedVersion unset.
        if (coreVersion != null && coreVersion.length() != 0) {
            status.encryptedVersion = AppContextProvider.encode(AppContextProvider.encrypt(coreVersion));
        }
        return status;
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast does no runtime check and the original Throwable is thrown as
        // is.
        throw (T) thrown;
    }
}
