/*
 * Handles the SDK's internal broadcasts for setting the color log level, uploading logs and
 * flushing logs, and sends such broadcasts only to its own package. A set-level request is acted
 * on only when AppCacheHolder.hostProcess is false, and an upload request only when it is true.
 * That flag must be set before either action arrives. Flushing has no process check and runs a
 * FlushLogTask on the core's executor.
 */
package com.tencent.tddiag.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cache.AppCacheHolder;
import com.google.gson.JsonSyntaxException;
import com.tencent.tddiag.protocol.LoggerAdapter;
import com.tencent.tddiag.upload.UploadTask;
import com.tencent.tddiag.util.RequestUtil;
import logger.LoggerHolder;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TDosDiagnoseBroadcastReceiver extends BroadcastReceiver {

    public static final TDosDiagnoseBroadcastReceiver INSTANCE = null;

    public static final AtomicBoolean busy = new AtomicBoolean(false);

    @Override
    public void onReceive(final Context context, Intent intent) {
        final TDosDiagnoseCore manager = TDosDiagnoseCore.INSTANCE;
        String action = intent.getAction();
        // Intents without an action are ignored, as are actions not matched below.
        if (action == null) {
            return;
        }
        switch (action) {
            case "com.tencent.tddiag.ACTION_SET_COLOR_LEVEL":
                Boolean installed = AppCacheHolder.hostProcess;
                // A null flag means install has not run yet; this throws out of onReceive instead
                // of dropping the intent.
                if (installed == null) {
                    throw new IllegalStateException("call TDDiag.install() first");
                }
                if (installed) {
                    break;
                }
                // A missing extra reads as 0, which the range check below rejects.
                int level = intent.getIntExtra("level", 0);
                String msg = "onReceive setColorLevel " + level;
                LoggerAdapter logger = LoggerHolder.logger;
                if (logger != null) {
                    logger.printDiagnoseLog("tddiag.receiver", msg, null);
                } else {
                    Log.i("tddiag.receiver", msg);
                }
                // Only levels 1 to 7 inclusive are applied; e.g. 0 or 8 is logged and then
                // dropped.
                if (level < 1 || level > 7) {
                    break;
                }
                manager.setColorLevel(level, false);
                break;
            case "com.tencent.tddiag.ACTION_UPLOAD_LOG":
                installed = AppCacheHolder.hostProcess;
                if (installed == null) {
                    throw new IllegalStateException("call TDDiag.install() first");
                }
                if (!installed) {
                    break;
                }

                // The task arrives as JSON and is parsed into an UploadTask. A missing task extra
                // skips the upload after logging, and saveSync defaults to false.
                String taskJson = intent.getStringExtra("task");
                boolean saveSync = intent.getBooleanExtra("saveSync", false);
                msg = "onReceive uploadLog " + taskJson;
                logger = LoggerHolder.logger;
                if (logger != null) {
                    logger.printDiagnoseLog("tddiag.receiver", msg, null);
                } else {
                    Log.i("tddiag.receiver", msg);
                }

                if (taskJson != null) {
                    try {
                        UploadTask task = RequestUtil.INSTANCE.fromJson(taskJson, UploadTask.class);
                        manager.uploadLogInternal(task, saveSync);
                    } catch (JsonSyntaxException e) {
                        logger = LoggerHolder.logger;
                        if (logger != null) {
                            logger.printDiagnoseLog("tddiag.receiver", "parse task error", e);
                        } else {
                            Log.e("tddiag.receiver", "parse task error", e);
                        }
                    }
                }
                break;
            case "com.tencent.tddiag.ACTION_FLUSH_LOG":
                logger = LoggerHolder.logger;
                if (logger != null) {
                    logger.printDiagnoseLog("tddiag.core", "flushLog", null);
                } else {
                    Log.i("tddiag.core", "flushLog");
                }
                TDosDiagnoseCore.executor.execute(new FlushLogTask());
                break;
        }
    }

    /**
     * Sets the intent's package in place so that only this app receives it, and requires receivers
     * to hold <package>.permission.TDOS_DIAGNOSE_BROADCAST. For example, a package com.example.app
     * needs com.example.app.permission.TDOS_DIAGNOSE_BROADCAST.
     */
    public static final void sendBroadcastToSelf(Context context, Intent intent) {
        String pkg = context.getPackageName();
        intent.setPackage(pkg);
        context.sendBroadcast(intent, pkg + ".permission.TDOS_DIAGNOSE_BROADCAST");
    }
}
