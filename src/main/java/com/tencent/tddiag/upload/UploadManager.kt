package com.tencent.tddiag.upload

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig
import com.tencent.tddiag.SdkConfig
import com.tencent.tddiag.core.TDosDiagnoseBroadcastReceiver
import com.tencent.tddiag.protocol.RspUpdateLogUploadStatus
import com.tencent.tddiag.protocol.UploadListener
import com.tencent.tddiag.protocol.UploadLogFailReasonType
import com.tencent.tddiag.util.FuseLimiter
import com.tencent.tddiag.util.ReportUtil
import com.tencent.tddiag.util.RequestUtil
import com.tencent.tddiag.util.UploadQuota
import logger.LoggerHolder
import java.io.File
import java.io.IOException
import java.util.Calendar
import java.util.Collections
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.math.roundToInt

/**
 * Coordinates log uploads. It restores persisted tasks at construction, gates new tasks through
 * the fuse limiter, packs logs into a zip and uploads it in one request or in parts. It reports
 * start, success and failure to the status server, and to listeners on the main thread. The
 * taskMap and UploadTaskStore updates made here are queued on the single-threaded executor, while
 * part uploads and UploadStarter run on workExecutor.
 */
internal class UploadManager(@JvmField val context: Context, config: SdkConfig) {
    private val appId = config.appId
    private val appKey = config.appKey
    private val logger = config.loggerAdapter
    /**
     * Created on first use. scheduleTask reads count and limit from it, and the handle methods
     * call release on it with the outcome.
     */
    private val fuseLimiter by lazy { FuseLimiter(context, "upload_fuse", 10, 6, TimeUnit.HOURS) }
    @JvmField val excludedTaskKeys = emptySet<String>()
    private val countLimiter: UploadQuota? = null
    val trafficLimiter: UploadQuota? = null
    val meteredTrafficLimiter: UploadQuota? = null

    private val executor: ThreadPoolExecutor
    private val workExecutor: ThreadPoolExecutor
    /**
     * Keyed by taskKey. It is a plain HashMap, and every add and remove in this class runs inside
     * an executor runnable, which keeps them on one thread.
     */
    val taskMap = HashMap<String, UploadTask>()
    /**
     * Listener callbacks are posted through this handler, so UploadListener methods run on the
     * main thread.
     */
    val uiHandler by lazy { Handler(Looper.getMainLooper()) }

    init {
        // One thread with an unbounded queue. The thread is let go after 10 seconds idle and
        // recreated on demand.
        executor = ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, LinkedBlockingQueue())
        executor.allowCoreThreadTimeOut(true)
        // Also one thread, so at most one part upload or starter runs at a time. Because the queue
        // is unbounded, the pool never grows past its core size.
        workExecutor = ThreadPoolExecutor(
            1, 1, 10, TimeUnit.SECONDS,
            // submitted (Future) tasks are taken before plainly executed ones
            PriorityBlockingQueue(11, Comparator<Runnable> { runnable1, runnable2 ->
                (runnable2 is Future<*>).compareTo(runnable1 is Future<*>)
            }),
            ThreadFactory {
                // The shared counter keeps numbering upward as idle threads die and are recreated:
                // tddiag_upload_0, tddiag_upload_1, and so on.
                Thread(it, "tddiag_upload_" + threadCounter.getAndIncrement())
            }
        )
        workExecutor.allowCoreThreadTimeOut(true)

        // Restoring runs on executor, so it is ordered before any bookkeeping queued there later.
        executor.execute(Runnable {
            try {
                val loaded = UploadTaskStore.loadTasks(context, excludedTaskKeys)
                val tasks = loaded.tasks
                val keys = loaded.droppedKeys
                LoggerHolder.logger?.printDiagnoseLog(
                    TAG,
                    "loaded task loaded=" + tasks.size + " dropped=" + keys.size, null
                ) ?: Log.i(TAG,
                    "loaded task loaded=" + tasks.size + " dropped=" + keys.size
                )

                if (keys.isNotEmpty()) {
                    ReportUtil.report(
                        529, mapOf(
                            "task_id" to keys,
                        "extra1" to 1,
                    )
                    )
                }
                // Counts kept and dropped tasks together: 3 loaded and 1 dropped reports 4.
                val taskSize = tasks.size + keys.size
                if (taskSize > 0) {
                    ReportUtil.report(
                        528, mapOf(
                            "extra1" to taskSize,
                    )
                    )
                }
                // Tasks are registered in taskMap even when the network is down, but in that case
                // none is started in this run.
                if (tasks.isNotEmpty()) {
                    for (task in tasks) {
                        val taskKey = task.taskKey!!
                        taskMap[taskKey] = task
                    }
                    if (!RequestUtil.isNetworkAvailable(context)) {
                        LoggerHolder.logger?.printDiagnoseLog(
                            TAG,
                            "skip resume due to no network", null
                        ) ?: Log.i(TAG, "skip resume due to no network")
                        return@Runnable
                    }
                    for (task in tasks) {
                        // Each resume counts as a retry and is persisted before scheduling, so the
                        // count survives another restart.
                        task.retryCount++
                        UploadTaskStore.save(task, context, false)
                        scheduleTask(task)
                    }
                }
            } catch (e: Throwable) {
                // Rethrows while DebugConfig.isDebug is anything but false, null included;
                // otherwise it only prints. Every executor runnable in this class uses the same
                // guard.
                if (DebugConfig.isDebug != false) throw e
                else e.printStackTrace()
            }
        })
    }

    /**
     * Admits a task to workExecutor or rejects it. Only tasks that shouldCheckLimit selects face
     * the fuse check (reason 2) and the count check (reason 3). The others skip both and, when
     * countLimiter exists, take a slot with force.
     */
    fun scheduleTask(task: UploadTask) {
        if (UploadTaskStore.shouldCheckLimit(task, excludedTaskKeys)) {
            // A full fuse is checked twice. After record(now) the count is read again, and the
            // task is rejected only if it is still at or above limit.
            var drop = fuseLimiter.count >= fuseLimiter.limit
            if (drop) {
                fuseLimiter.record(System.currentTimeMillis())
                drop = fuseLimiter.count >= fuseLimiter.limit
            }
            if (drop) {
                rejectTask(task, 2)
                return
            }
            if (countLimiter != null) {
                if (!countLimiter.tryAcquire()) {
                    rejectTask(task, 3)
                    return
                }
            }
        } else {
            countLimiter?.tryAcquire(force = true)
        }
        // UploadStarter goes through execute rather than submit, so it is not a Future and waits
        // behind any queued part uploads.
        workExecutor.execute(UploadStarter(this, task))
    }

    /**
     * Removal from taskMap and the store is queued on executor. The listener post and the 529
     * report happen right away on the calling thread, so the callback can run before the task is
     * deleted.
     */
    fun rejectTask(task: UploadTask, @UploadLogFailReasonType reason: Int) {
        val msg = "upload limit task=" + task.taskKey + " reason=" + reason
        LoggerHolder.logger?.printDiagnoseLog(TAG, msg, null) ?: Log.i(TAG, msg)
        executor.execute(Runnable {
            try {
                val taskKey = task.taskKey
                taskMap.remove(taskKey)
                UploadTaskStore.delete(task, context)
            } catch (e: Throwable) {
                if (DebugConfig.isDebug != false) throw e
                else e.printStackTrace()
            }
        })
        val listener = task.listener
        if (listener != null) {
            uiHandler.post(FailureRunnable(listener, this, reason))
        }
        // A null taskKey or label is reported as an empty string.
        ReportUtil.report(529, mapOf("task_id" to (task.taskKey ?: "")
        , "extra1" to reason, "extra2" to (task.label ?: "")
            ))

    }

    private class FailureRunnable(
        private val listener: UploadListener,
        manager: UploadManager,
        private val reason: Int
    ) : Runnable {
        override fun run() {
            listener.onFailure(reason)
        }
    }

    private class SuccessRunnable(private val listener: UploadListener) : Runnable {
        override fun run() {
            listener.onSuccess()
        }
    }

    /** Registers the task and starts it, waiting until it is registered. */
    fun uploadSync(task: UploadTask) {
        // get() blocks the caller until the runnable has run on executor, and rethrows its failure
        // wrapped in ExecutionException. Calling this from executor's own thread would wait
        // forever, since that is its only thread.
        executor.submit(UploadTaskRunnable(this, task)).get()
    }

    fun uploadAsync(task: UploadTask) {
        executor.execute(UploadTaskRunnable(this, task))
    }

    /**
     * Reports completion to the status server, then settles the task. It is deleted on success, or
     * also on failure when a listener is attached. The fuse is released with the outcome either
     * way.
     */
    fun handleSuccess(task: UploadTask) {
        val id = task.taskKey!!
        val msg = "onSuccess id=$id"
        LoggerHolder.logger?.printDiagnoseLog(TAG, msg, null) ?: Log.i(TAG, msg)
        // An empty url marks the first pass after the file upload. url is set to tmpPath and
        // saved, so a later handleSuccess on the same kept task skips the upload-result report and
        // the zip deletion.
        if (task.url.isNullOrEmpty()) {
            ReportUtil.reportUploadResult(true, task, 0, "")
            task.url = task.tmpPath
            UploadTaskStore.save(task, context, false)
            task.zipName?.let {
                File(it).delete()
            }
        }

        // The 515 event's cost is measured from this moment, so it covers only the status report.
        task.finishStartTime = SystemClock.elapsedRealtime()
        val result = try {
            val status = UploadStatusReporter.instance.buildSucceededStatus(task, logger.pubKey)
            val rsp = UploadStatusReporter.instance.send(status, appId, appKey, task.clientInfo!!, 3)
            // Only code 0 counts as success. Other codes become a text such as code plus message,
            // which goes into extra4.
            if (rsp.code == 0) {
                Pair(true, "")
            } else {
                Pair(false, rsp.code.toString() + " " + rsp.msg)
            }
        } catch (e: IOException) {
            Pair(false, e.toString())
        }
        val success = result.first
        val msg2 = result.second
        executor.execute(Runnable {
            try {
                // When the status report failed and no listener is attached, the task stays in
                // taskMap and the store. With a listener it is removed either way, and the
                // listener gets reason 4 on failure.
                if (success || task.listener != null) {
                    taskMap.remove(id)
                    UploadTaskStore.delete(task, context)
                }
                fuseLimiter.release(success)

            } catch (e: Throwable) {
                if (DebugConfig.isDebug != false) throw e
                else e.printStackTrace()
            }
        })
        val listener = task.listener
        if (listener != null) {
            uiHandler.post(if (success) SuccessRunnable(listener) else FailureRunnable(listener, this, 4))
        }
        // Tasks with partCount above zero are reported with upload_type 1.
        val multiPart = task.partCount > 0
        ReportUtil.report(
            515, mapOf(
                "status" to if (success) 1 else 0,
                "cost" to (SystemClock.elapsedRealtime() - task.finishStartTime),
                "source" to with(ReportUtil) { task.uploadType.toSourceType() },
                "task_id" to "${task.taskKey}",
                "upload_type" to if (multiPart) 1 else 0,
                "extra3" to task.retryCount,
                "extra4" to RequestUtil.cutTo(msg2, 500),
            )
        )
    }

    /**
     * Chooses between keeping a task for retry and dropping it. Both paths notify the listener
     * with the given reason. The result is reported as a pack result for reasons 2, 3 and 5, and
     * as an upload result otherwise.
     */
    fun handleFailure(task: UploadTask, @UploadLogFailReasonType reason: Int, msg: String) {
        val id = task.taskKey!!
        // A retryable task keeps its taskMap entry, store record and zip; only a failed fuse
        // release is recorded.
        if (UploadTaskStore.canRetry(task, reason)) {
            val msg2 = "onFail save for retry id=$id $msg"
            LoggerHolder.logger?.printDiagnoseLog(TAG, msg2, null) ?: Log.i(TAG, msg2)
            executor.execute(Runnable {
                try {
                    fuseLimiter.release(false)
                } catch (e: Throwable) {
                    if (DebugConfig.isDebug != false) throw e
                    else e.printStackTrace()
                }
            })
        } else {
            val msg3 = "onFail id=$id $msg"
            LoggerHolder.logger?.printDiagnoseLog(TAG, msg3, null) ?: Log.i(TAG, msg3)
            // The failed status is sent synchronously on the calling thread, except for uploadType
            // 3. An IOException from it is dropped so cleanup still runs.
            if (task.uploadType != 3) {
                try {

                    UploadStatusReporter.instance.send(
                        UploadStatusReporter.instance.buildFailedStatus(
                            task,
                            reason,
                            msg
                        ), appId, appKey, task.clientInfo!!, 0
                    )
                } catch (e: IOException) {
                    // ignored
                }
            }
            executor.execute(Runnable {
                try {
                    taskMap.remove(id)
                    UploadTaskStore.delete(task, context)
                    // Reason -2 comes from startUpload when the server answers 1000 for the label.
                    // Such tasks are deleted without a fuse release.
                    if (reason != -2) {
                        fuseLimiter.release(false)
                    }
                } catch (e: Throwable) {
                    if (DebugConfig.isDebug != false) throw e
                    else e.printStackTrace()
                }
            })
            // The zip is deleted at once, while the store record is removed later on executor.
            task.zipName?.let {
                File(it).delete()
            }
        }

        val listener = task.listener
        if (listener != null) {
            uiHandler.post(FailureRunnable(listener, this, reason))
        }
        if (reason == 2 || reason == 3 || reason == 5)
            ReportUtil.reportPackResult(false, task, reason, msg)
        else
            ReportUtil.reportUploadResult(false, task, reason, msg)
    }

    /**
     * Turns a part count into a percent: 3 of 8 parts gives 37.5, rounded to 38.
     */
    private class ProgressRunnable(
        private val listener: UploadListener,
        manager: UploadManager,
        private val progress: Int,
        private val total: Int
    ) : Runnable {
        override fun run() {
            listener.onProgress((progress.toFloat() / total * 100f).roundToInt())
        }
    }

    /**
     * Takes the futures list and flag that uploadFile also hands to each PartUploadTask. The
     * AtomicBoolean lets only the first caller to flip it report failure or complete the upload,
     * so a task finishes once.
     */
    fun onPartsFinished(
        futures: List<Future<*>>,
        task: UploadTask,
        taskMarkedFinished: AtomicBoolean,
        cause: Throwable?
    ) {
        val msg: String?
        if (cause != null) {
            // On the first failure, cancel(false) stops parts that have not started, while parts
            // already running continue. The lock matches the one uploadFile holds while filling
            // the list.
            if (taskMarkedFinished.compareAndSet(false, true)) {
                synchronized(futures) {
                    for (future in futures) {
                        future.cancel(false)
                    }
                }
                handleFailure(task, 4, cause.toString())
            }
            return
        }

        val etagList = task.etagList!!
        var count = 0
        val size = etagList.size
        // A part counts as done once its etag is non-empty. For example, 3 of 5 filled posts 60
        // percent and returns.
        for (i in 0 until size) {
            val etag = etagList[i]
            if (!etag.isNullOrEmpty()) ++count
        }

        if (count < task.etagList!!.size) {
            task.listener?.let {
                uiHandler.post(ProgressRunnable(it, this, count, task.etagList!!.size))
            }
            return
        }

        // When uploadFile calls this with every etag already present, as after a resume where
        // listParts returned all parts, no part was queued and completion happens right here.
        if (taskMarkedFinished.compareAndSet(false, true)) {
            try {
                // Any IOException from completing the session fails the task with reason 4.
                UploadHelper.completeMultipartUpload(
                    task.ticket!!, task.tmpPath!!, task.uploadId!!,
                    task.etagList!!
                )
                handleSuccess(task)
            } catch (e: IOException) {
                msg = e.toString()
                handleFailure(task, 4, msg)
            }
        }
    }

    companion object {
        private const val TAG = "tddiag.upMgr"
        private const val TAG_PACK = "tddiag.pack"
        private val threadCounter = AtomicInteger(0)

        /**
         * Asks the status server to start the upload and stores the storage ticket and URL prefix
         * on the task. Returns true only when both come back. Every false return has already
         * called handleFailure: reason 1 for transport errors and unknown codes, 4 for a missing
         * ticket or prefix, and -2 for code 1000.
         */
        @JvmStatic
        fun startUpload(manager: UploadManager, task: UploadTask): Boolean {
            val msg = "onStart id=" + task.taskKey
            LoggerHolder.logger?.printDiagnoseLog(TAG, msg, null) ?: Log.i(TAG, msg)

            var error = 1
            val errorMessage: String?
            val response: RspUpdateLogUploadStatus
            try {
                response = UploadStatusReporter.instance.send(
                    UploadStatusReporter.instance.buildStartStatus(task),
                    manager.appId, manager.appKey, task.clientInfo!!, 0
                )
            } catch (e: IOException) {
                manager.handleFailure(task, error, "upload start failed $e")
                return false
            }
            val serverTime = response.serverTime
            // A positive serverTime is applied through syncTime even when the response code is an
            // error.
            if (serverTime > 0L) {
                val msg2 = "setServerTime $serverTime"
                LoggerHolder.logger?.printDiagnoseLog(TAG, msg2, null) ?: Log.i(TAG, msg2)

                RequestUtil.syncTime(serverTime)
            }

            if (response.code == 0) {
                task.ticket = response.cosSecretInfo
                task.urlPrefix = response.uploadUrl

                if (task.ticket == null || task.urlPrefix.isNullOrEmpty()) {
                    error = 4
                    errorMessage = "get ticket failed"
                } else {
                    return true
                }
            } else {
                if (response.code == 1000) {
                    error = -2
                    errorMessage = "label limited: '" + task.label + '\''
                } else {
                    errorMessage = "upload start rsp: " + response.code + ' ' + response.msg
                }
            }
            manager.handleFailure(task, error, errorMessage)
            return false
        }

        /**
         * Builds the zip to upload. An existing file at zipName is reused as is, keeping its
         * objectKey. Otherwise logs in the task's time range plus extra paths are zipped within a
         * size limit. Returns null when nothing was collected, and throws when files were
         * collected but none fit.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun packLogs(manager: UploadManager, task: UploadTask): File? {
            var file: File? = if (!task.zipName.isNullOrEmpty()) {
                val zipFile = File(task.zipName!!)
                if (zipFile.isFile) {
                    task.zipSize = zipFile.length()
                    return zipFile
                }
                null
            } else {
                null
            }

            val files = ArrayList<File>()
            // flush pending logs when the requested range ends less than 15 minutes ago
            if (task.endTimestamp - System.currentTimeMillis() / 1000 > -900) {
                TDosDiagnoseBroadcastReceiver.sendBroadcastToSelf(
                    manager.context,
                    Intent("com.tencent.tddiag.ACTION_FLUSH_LOG")
                )
                // The flush broadcast is not awaited; this fixed 500 ms pause is the only wait
                // before files are listed. With endTimestamp at now minus 600 seconds, -600 > -900
                // and the flush runs; at now minus 1000 it is skipped.
                Thread.sleep(500)
            }
            val normalLogList = manager.logger.getLogFiles(task.startTimestamp, task.endTimestamp)
            if (!normalLogList.isNullOrEmpty()) {
                files.addAll(normalLogList)
            }
            val extraPathList = task.extraPathList
            if (!extraPathList.isNullOrEmpty()) {
                files.addAll(extraPathList.map { path -> File(path) })
            }

            if (files.isNotEmpty()) {
                val context = manager.context
                // 500 MB for realtime uploads or unmetered networks, 200 MB otherwise
                val sizeLimit =
                    if (task.uploadType == 1
                        || !RequestUtil.isNetworkMetered(context)
                    ) 524288000L else 209715200L
                val fileSizeLimit = task.sizeLimit
                // The task's own limit applies only when it is positive and below the network cap.
                // With a 200 MB cap, 50 MB stays 50 MB, while 0 or 300 MB becomes 200 MB.
                val limit = if (fileSizeLimit in 1L until sizeLimit) fileSizeLimit else sizeLimit

                val fileList = ArrayList<PackingHelper.FileEntry>()
                for (logFile in files) {
                    // The base path is the parent directory plus '/', so an input /d/app.log
                    // becomes the entry name app.log.
                    PackingHelper.collectFiles(logFile, "${logFile.parentFile?.absolutePath ?: ""}/", fileList)
                }
                // This first pass only checks whether the total exceeds the limit, stopping as
                // soon as it does.
                var total: Long = 0
                for (fe in fileList) {
                    total += fe.length
                    if (total > limit) {
                        break
                    }
                }

                // Over the limit, entries are sorted by FileEntry's own order and the longest
                // prefix that fits is kept. With a 200 MB limit and sizes 120, 60 and 40 MB, the
                // third pushes the sum to 220, so index 2 onward is dropped and one file is
                // skipped.
                if (total > limit) {
                    if (fileList.size > 1) Collections.sort(fileList)
                    val count = fileList.size
                    total = 0
                    var index = 0

                    while (index < count) {
                        val fe = fileList[index]
                        total += fe.length
                        if (total > limit) {
                            val skipped = fileList.size - index
                            val msg = "skip $skipped files due to too large"
                            LoggerHolder.logger?.printDiagnoseLog(
                                TAG_PACK,
                                msg, null
                            ) ?: Log.i(TAG_PACK, msg)

                            fileList.subList(index, fileList.size).clear()
                            break
                        }
                        ++index
                    }
                }

                if (fileList.isNotEmpty()) {
                    // Uses the external cache when it is writable, otherwise the internal cache.
                    val tempDir = File(context.externalCacheDir?.takeIf { it.canWrite() } ?: context.cacheDir, "tddiag_tmp")
                    tempDir.mkdirs()
                    // Millisecond time plus a random int makes name clashes between packs
                    // unlikely.
                    file = File(tempDir, System.currentTimeMillis().toString() + "_" + (Math.random() * Int.MAX_VALUE).toInt() + ".zip")

                    try {
                        ZipOutputStream(file.outputStream().buffered()).use { output ->
                            for (fe in fileList) {
                                val absPath = fe.absolutePath
                                val basePath = fe.basePath
                                // An entry's name is its path after basePath. An entry whose path
                                // does not start with it aborts the whole zip.
                                if (!absPath.startsWith(basePath)) {
                                    throw IllegalStateException("base not match")
                                }

                                val path = absPath.substring(basePath.length)
                                val entry = ZipEntry(path)
                                entry.time = fe.lastModified
                                entry.size = fe.length
                                output.putNextEntry(entry)
                                fe.file.inputStream().use { it.copyTo(output) }
                                output.closeEntry()
                            }
                        }
                    } catch (e: Exception) {
                        // A partial zip is removed before rethrowing, and zipName is only set
                        // afterwards, so it is never left pointing at this file.
                        file.takeIf(File::exists)?.delete()
                        throw e
                    }
                } else {
                    LoggerHolder.logger?.printDiagnoseLog(
                        TAG_PACK,
                        "nothing packed", null
                    ) ?: Log.i(TAG_PACK, "nothing packed")
                }

                // Reached with file null when every collected entry was dropped, for example when
                // the first entry after sorting alone exceeds the limit.
                if (file == null) {
                    throw IllegalStateException("nothing packed, limit=$limit")
                }

                task.zipName = file.absolutePath
                val info = task.clientInfo!!
                var guid = info.guid
                // A guid of abcdefgh becomes abcde, and a null guid becomes the text null.
                if (guid != null && guid.length > 5) {
                    guid = guid.substring(0, 5)
                }

                if (guid == null) {
                    guid = "null"
                }

                val df = UploadHelper.dateFormat
                val cal = Calendar.getInstance()
                task.objectKey = "TDOSLog_" + df.format(cal.time) + '_' +
                        guid + '_' +
                        (Math.random() * 100000).toInt() + ".zip"

                // A new zip cannot continue an earlier multipart session, so uploadId is cleared
                // and uploadFile creates a new one.
                task.uploadId = null
                task.zipSize = file.length()
                UploadTaskStore.save(task, manager.context, false)

                return file
            }

            // file is always null here, since a reused zip returned earlier.
            return file
        }

        /**
         * Uploads the zip to urlPrefix plus objectKey. Files up to 10 MB go in one request
         * followed by handleSuccess. Larger files are split into parts queued on workExecutor,
         * resuming an earlier multipart session when uploadId is set.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun uploadFile(manager: UploadManager, task: UploadTask, file: File) {
            task.tmpPath = task.urlPrefix + task.objectKey
            val fileSize = file.length()
            // files up to 10 MB are uploaded in one request, larger ones in 5 MB parts
            if (fileSize <= 10485760L) {
                UploadHelper.uploadSimple(task.ticket!!, file, task.tmpPath!!)
                manager.handleSuccess(task)
                return
            }

            // Rounds fileSize / 5 MB to the nearest whole number, and the last part takes the
            // remainder. 12 MB gives 2.4, so 2 parts: 0–5 and 5–12 MB. 13 MB gives 2.6, so 3 parts
            // ending at 10 and 13 MB. Above 10 MB this is at least 2.
            task.partCount = (fileSize.toFloat() / 5242880L).roundToInt()
            // With an uploadId from an earlier run, listParts recovers the uploaded etags. If it
            // fails, the etag list becomes null and a fresh session is started below.
            if (!task.uploadId.isNullOrEmpty()) {
                task.etagList = try {
                    UploadHelper.listParts(
                        task.ticket!!, task.tmpPath!!, task.uploadId!!,
                        task.partCount
                    )
                } catch (e: IOException) {
                    null
                }
            }

            if (task.etagList == null) {
                // The new uploadId is saved before any part is sent, so a restart can resume this
                // session.
                task.uploadId = UploadHelper.createMultipartUpload(task.ticket!!, task.tmpPath!!)
                UploadTaskStore.save(task, manager.context, false)
                task.etagList = arrayOfNulls<String>(task.partCount)
            }

            val futures = ArrayList<Future<*>>()
            val notifySignal = AtomicBoolean(false)
            // The lock is held while filling the list, so the cancel loop in onPartsFinished,
            // which takes the same lock, cannot iterate it mid-build.
            synchronized(futures) {
                for (index in 1..task.partCount) {
                    // Parts are numbered from 1, and only those with an empty etag are queued, so
                    // resumed parts are not sent again.
                    if (task.etagList!![index - 1].isNullOrEmpty()) {
                        val from = 5242880L * (index - 1)
                        val to = if (index == task.partCount) fileSize
                        else 5242880L * index
                        // submit wraps the part in a Future, which gives it precedence over
                        // UploadStarter runnables waiting in workExecutor's queue.
                        futures.add(manager.workExecutor.submit(
                            PartUploadTask(
                                from,
                                to,
                                index.toString(),
                                index,
                                manager,
                                task,
                                fileSize,
                                futures,
                                file,
                                notifySignal
                            )
                        ))
                    }
                }
            }
            // Completes the upload at once when no part was queued; otherwise it posts progress
            // from the parts already finished.
            manager.onPartsFinished(futures, task, notifySignal, null)
        }
    }
}
