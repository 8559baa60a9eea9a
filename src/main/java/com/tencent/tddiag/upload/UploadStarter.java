/*
 * Runs the start of one upload task. It logs the start, posts the listener's onStart to the UI
 * handler, then either packs logs into a zip and uploads it or, when the task already holds a URL,
 * reports success at once. Packing and upload errors become handleFailure calls with distinct
 * codes. Over-quota tasks go to rejectTask before any upload begins. Traffic quotas are charged
 * here, before startUpload and uploadFile run, so the zip size is counted even if the upload later
 * fails.
 */
package com.tencent.tddiag.upload;

import android.os.SystemClock;
import android.util.Log;

import com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig;
import com.tencent.tddiag.protocol.LoggerAdapter;
import com.tencent.tddiag.protocol.UploadListener;
import com.tencent.tddiag.util.ReportUtil;
import com.tencent.tddiag.util.RequestUtil;
import com.tencent.tddiag.util.UploadQuota;

import java.io.File;
import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;
import logger.LoggerHolder;
public final class UploadStarter implements Runnable {
    private static final String TAG = "tddiag.upMgr";

    public final UploadManager uploadManager;
    public final UploadTask task;

    public UploadStarter(UploadManager uploadManager, UploadTask task) {
        this.uploadManager = uploadManager;
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            String startMsg = "startUpload id=" + task.taskKey;
            // Logs through LoggerHolder's adapter when one is set, and falls back to
            // android.util.Log otherwise.
            LoggerAdapter logger = LoggerHolder.logger;
            if (logger != null) {
                logger.printDiagnoseLog(TAG, startMsg, null);
            } else {
                Log.i(TAG, startMsg);
            }
            UploadListener listener = task.getListener();
            if (listener != null) {
                // onStart is posted to the UI handler so the listener runs on that handler's
                // thread, not on this one.
                uploadManager.getUiHandler().post(new OnStartNotifier(listener));
            }
            String url = task.url;
            // A non-empty url means the task was already uploaded, so packing and upload are
            // skipped and the else branch reports success.
            if (url == null || url.length() == 0) {
                task.setPackStartTime(SystemClock.elapsedRealtime());

                File zipFile;
                try {
                    // IOException maps to failure code 3 and IllegalStateException to code 2. Both
                    // end the run without uploading.
                    zipFile = UploadManager.packLogs(uploadManager, task);
                } catch (IOException e) {
                    uploadManager.handleFailure(task, 3, String.valueOf(e.getMessage()));
                    return;
                } catch (IllegalStateException e) {
                    uploadManager.handleFailure(task, 2, String.valueOf(e.getMessage()));
                    return;
                }
                // A null zip means there were no logs to pack, which ends in failure code 5.
                if (zipFile != null) {
                    ReportUtil.INSTANCE.reportPackResult(true, task, 0, "");
                    // Only tasks selected by shouldCheckLimit can be rejected here. The general
                    // quota rejects with code 4 and, on a metered network, the metered quota
                    // rejects with code 5.
                    if (UploadTaskStore.shouldCheckLimit(task, uploadManager.excludedTaskKeys)) {
                        UploadQuota quota = uploadManager.getTrafficLimiter();
                        if (quota != null && !quota.tryConsume(task.getZipSize(), false)) {
                            uploadManager.rejectTask(task, 4);
                            return;
                        }
                        if (RequestUtil.INSTANCE.isNetworkMetered(uploadManager.context)) {
                            UploadQuota meteredQuota = uploadManager.getMeteredTrafficLimiter();
                            if (meteredQuota != null
                                    && !meteredQuota.tryConsume(task.getZipSize(), false)) {
                                uploadManager.rejectTask(task, 5);
                                return;
                            }
                        }
                    } else {
                        // not limited, but the traffic is still counted
                        UploadQuota quota = uploadManager.getTrafficLimiter();
                        if (quota != null) {
                            // Exempt tasks call tryConsume with true and ignore its result, so
                            // their size is charged but can never block the upload.
                            quota.tryConsume(task.getZipSize(), true);
                        }
                        if (RequestUtil.INSTANCE.isNetworkMetered(uploadManager.context)) {
                            UploadQuota meteredQuota = uploadManager.getMeteredTrafficLimiter();
                            if (meteredQuota != null) {
                                meteredQuota.tryConsume(task.getZipSize(), true);
                            }
                        }
                    }
                    // Stamped before startUpload, so the measured time covers that step as well as
                    // uploadFile.
                    task.setUploadStartTime(SystemClock.elapsedRealtime());
                    // uploadFile runs only when startUpload returns true. An IOException from it
                    // is reported as failure code 4 with the exception's text.
                    if (UploadManager.startUpload(uploadManager, task)) {
                        try {
                            UploadManager.uploadFile(uploadManager, task, zipFile);
                        } catch (IOException e) {
                            uploadManager.handleFailure(task, 4, e.toString());
                        }
                    }
                } else {
                    // no log
                    uploadManager.handleFailure(task, 5, "no log");
                }
            } else {
                LoggerAdapter urlLogger = LoggerHolder.logger;
                if (urlLogger != null) {
                    urlLogger.printDiagnoseLog(TAG, "url exist, already uploaded", null);
                } else {
                    Log.i(TAG, "url exist, already uploaded");
                }
                uploadManager.handleSuccess(task);
            }
        } catch (Throwable e) {
            // errors are only swallowed when the debug flag is off
            if (!Intrinsics.areEqual(DebugConfig.isDebug, Boolean.FALSE)) {
                // A null isDebug also rethrows, since only Boolean.FALSE skips this throw.
                throw e;
            }
            e.printStackTrace();
        }
    }

    /**
     * Runnable posted to the UI handler; it calls the listener's onStart.
     */
    public static final class OnStartNotifier implements Runnable {
        public final UploadListener listener;

        public OnStartNotifier(UploadListener listener) {
            this.listener = listener;
        }

        @Override
        public final void run() {
            listener.onStart();
        }
    }
}
