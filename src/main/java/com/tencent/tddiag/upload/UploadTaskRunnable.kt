/*
 * Runs one upload task submission. It first gives the task a key, then drops the task if the
 * manager already tracks that key, and otherwise registers it in the manager's map. With a
 * network, it saves the task and hands it to the manager's scheduler. Without one, it posts a
 * failure to the listener and saves the task only if UploadTaskStore allows a retry. Listener
 * callbacks always go through manager.uiHandler, never straight from this thread.
 */
package com.tencent.tddiag.upload

import android.util.Log
import com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig
import com.tencent.tddiag.util.RequestUtil
import logger.LoggerHolder
private const val TAG = "tddiag.upMgr"

internal class UploadTaskRunnable(val manager: UploadManager, val task: UploadTask) : Runnable {
    override fun run() {
        try {
            // The key must be set here, because the map lookup and the !! below both rely on it.
            UploadTaskStore.obtainTaskKey(task)
            if (manager.taskMap.containsKey(task.taskKey)) {  // 重复任务放弃
                val msg = "skip exist upload task id=${task.taskKey}"
                val logger = LoggerHolder.logger
                if (logger != null) {
                    logger.printDiagnoseLog(TAG, msg, null)
                } else {
                    Log.i(TAG, msg)
                }
                task.listener?.let {
                    manager.uiHandler.post(DuplicateTaskFailureRunnable(it))
                }
            } else {
                // The task is registered before the network check, so a later task with the same
                // key is skipped even when this one failed offline.
                manager.taskMap[task.taskKey!!] = task
                if (RequestUtil.isNetworkAvailable(manager.context)) {
                    // Set to 1 before the save, so the stored copy carries that count.
                    task.retryCount = 1
                    UploadTaskStore.save(task, manager.context, false)
                    // 提交上传任务
                    manager.scheduleTask(task)
                } else {
                    val logger = LoggerHolder.logger
                    if (logger != null) {
                        logger.printDiagnoseLog(TAG, "can not upload due to no network", null)
                    } else {
                        Log.i(TAG, "can not upload due to no network")
                    }
                    task.listener?.let {
                        manager.uiHandler.post(NoNetworkFailureRunnable(it))
                    }
                    if (UploadTaskStore.canRetry(task, 1)) {  // 当客户端由于网络原因上传失败则持久化
                        val retryLogger = LoggerHolder.logger
                        if (retryLogger != null) {
                            retryLogger.printDiagnoseLog(TAG, "save for retry", null)
                        } else {
                            Log.i(TAG, "save for retry")
                        }
                        UploadTaskStore.save(task, manager.context, false)
                    }
                }
            }
        } catch (e: Throwable) {
            // Rethrow unless debugging is explicitly switched off
            if (DebugConfig.isDebug != false) {
                // Any error is rethrown when isDebug is true or null, and is only printed when it
                // is false.
                throw e
            } else {
                e.printStackTrace()
            }
        }
    }
}
