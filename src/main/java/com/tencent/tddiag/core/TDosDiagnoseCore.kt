/*
 * Sets up and runs the diagnostics SDK in each process. init records in AppCacheHolder whether
 * this is the host process, builds a single-thread executor and ConfigManager, and registers the
 * broadcast receiver once. The host process owns uploads and config fetching, while other
 * processes forward upload requests to it by broadcast and receive colour-level changes from it.
 * setGuid builds the ClientInfo that uploadLogInternal attaches to each task, so it must run on
 * the host before uploads other than type 3. Public calls other than init throw
 * IllegalStateException while hostProcess is still null.
 */
package com.tencent.tddiag.core

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.util.Log
import cache.AppCacheHolder
import logger.LoggerHolder
import com.tencent.tddiag.SdkConfig
import com.tencent.tddiag.protocol.ClientInfo
import com.tencent.tddiag.protocol.DeviceInfoAdapter
import com.tencent.tddiag.protocol.LogLevel
import com.tencent.tddiag.protocol.LoggerAdapter
import com.tencent.tddiag.upload.UploadManager
import com.tencent.tddiag.upload.UploadTask
import com.tencent.tddiag.util.ReportUtil
import com.tencent.tddiag.util.RequestUtil
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.Executors

@SuppressLint("StaticFieldLeak")
internal object TDosDiagnoseCore {

    /**
     * Filled from config.extraInfo, not config.appId, and only passed into ClientInfo;
     * ConfigManager gets config.appId instead.
     */
    private var appId: String? = null

    private lateinit var context: Context
    private lateinit var uploadManager: UploadManager
    private lateinit var configManager: ConfigManager
    internal lateinit var loggerAdapter: LoggerAdapter
    internal lateinit var executor: Executor
    internal lateinit var deviceInfoAdapter: DeviceInfoAdapter

    /**
     * Main-thread handler used for the delayed Bugly start and for listener callbacks posted from
     * a non-host process.
     */
    private val uiHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    private lateinit var clientInfo: ClientInfo

    fun init(context: Context, config: SdkConfig, hostProcess: Boolean) {
        LoggerHolder.logger = config.getLoggerAdapter()
        log("init host=$hostProcess")

        TDosDiagnoseCore.context = context
        // A repeated init with the same role passes, but switching between host and non-host in
        // one process throws.
        if (AppCacheHolder.hostProcess != null && AppCacheHolder.hostProcess != hostProcess) {
            throw IllegalStateException("host process already set")
        }
        AppCacheHolder.hostProcess = hostProcess

        this.appId = config.extraInfo
        this.loggerAdapter = config.getLoggerAdapter()
        this.deviceInfoAdapter = config.deviceInfoAdapter
        // One worker thread, so ConfigManager work and the version recorder run one at a time, in
        // order.
        this.executor = Executors.newSingleThreadScheduledExecutor()
        this.configManager = ConfigManager(context, config.appId, config.appKey, executor)

        // busy is never reset here, so the receiver is registered at most once per process even if
        // init runs again.
        if (TDosDiagnoseBroadcastReceiver.busy.compareAndSet(false, true)) {
            val filter = IntentFilter().apply {
                addAction("com.tencent.tddiag.ACTION_FLUSH_LOG")
                // Host listens for upload requests from other processes; non-host processes listen
                // for colour-level changes that the host sends. Both listen for flush.
                if (hostProcess) {
                    addAction("com.tencent.tddiag.ACTION_UPLOAD_LOG")
                } else {
                    addAction("com.tencent.tddiag.ACTION_SET_COLOR_LEVEL")
                }
            }
            // Broadcasts are delivered only from senders holding this package-specific permission.
            context.registerReceiver(TDosDiagnoseBroadcastReceiver(), filter, context.packageName + ".permission.TDOS_DIAGNOSE_BROADCAST", null)
        }

        if (hostProcess) {
            uploadManager = UploadManager(context, config)
            // Waits 10000 ms on the main thread, then hands the recorder to the executor.
            uiHandler.postDelayed(::initBugly, 10000)
        }
    }

    private fun initBugly() {
        executor.execute(BuglyVersionRecorder(getContext()))
    }

    fun setColorLevel(@LogLevel colorLevel: Int, fwdBroadcast: Boolean = true) {
        log("setColorLevel $colorLevel")
        loggerAdapter.setColorLevel(colorLevel)

        // The level is applied locally before the install check, so it changes even when this then
        // throws. Only the host rebroadcasts; a non-host process applies the level locally only.
        if (fwdBroadcast) {
            when (AppCacheHolder.hostProcess) {
                null -> throw IllegalStateException("call TDDiag.install() first")
                true -> TDosDiagnoseBroadcastReceiver.sendBroadcastToSelf(getContext(), Intent("com.tencent.tddiag.ACTION_SET_COLOR_LEVEL").putExtra("level", colorLevel))
                false -> {}
            }
        }
    }

    fun setGuid(guid: String) {
        log("setGuid $guid")
        when (AppCacheHolder.hostProcess) {
            null -> throw IllegalStateException("call TDDiag.install() first")
            false -> throw IllegalStateException("call on host process only")
            true -> {}
        }

        // Same guid returns early, so repeated calls neither rebuild ClientInfo nor refetch
        // config.
        if (::clientInfo.isInitialized && clientInfo.guid == guid) {
            return
        }

        // ClientInfo is built even for an empty guid, but flags are fetched only for a non-empty
        // one.
        ReportUtil.deviceId = guid
        val context = getContext()
        clientInfo = ClientInfo(context, guid, Uuid.obtain(context), deviceInfoAdapter, appId)

        // 拉取flags
        if (guid.isNotEmpty()) {
            // A stored value of the wrong type counts as 0, which forces an update.
            val nextCheck = try {
                configManager.sharedPrefs.getLong("next_check_" + clientInfo.guid, 0L)
            } catch (e: ClassCastException) {
                0L
            }
            // Skip window is [nextCheck - 86400, nextCheck). With nextCheck 1000000 it is [913600,
            // 1000000): now 950000 is skipped, now 1000000 updates. The default 0 gives [-86400,
            // 0), so any positive now updates.
            val lastCheck = nextCheck - 24 * 3600
            val now = RequestUtil.currentServerTime()
            when {
                now in lastCheck until nextCheck -> log("skip update due to interval too short", tag = "tddiag.cfgMgr")
                else -> configManager.update(clientInfo)
            }
        }
    }

    fun uploadLog(task: UploadTask, sync: Boolean = true) {
        when (AppCacheHolder.hostProcess) {
            null -> throw IllegalStateException("call TDDiag.install() first")
            false -> {
                TDosDiagnoseBroadcastReceiver.sendBroadcastToSelf(
                    getContext(),
                    Intent("com.tencent.tddiag.ACTION_UPLOAD_LOG").putExtra("task", RequestUtil.toJson(task)).putExtra("saveSync", sync)
                )
                // Blocks the caller for 500 ms after sending; no result comes back through this
                // path.
                if (sync) {
                    Thread.sleep(500)
                } else {
                    // The listener gets onStart and then onSuccess on the main thread right away,
                    // whatever the host later does; the error is only logged.
                    task.listener?.let {
                        val e = IllegalStateException("not host process")
                        loge("listener only available in host process", e)
                        uiHandler.post(it::onStart)
                        uiHandler.post(it::onSuccess)
                    }
                }
            }
            true -> uploadLogInternal(task, sync)
        }
    }

    fun uploadLogInternal(task: UploadTask, sync: Boolean = true) {
        log("uploadLogInternal sync=$sync")

        when (AppCacheHolder.hostProcess) {
            null -> throw IllegalStateException("call TDDiag.install() first")
            false -> throw IllegalStateException("call on host process only")
            true -> {}
        }

        // Type 3 may upload without a guid, using an empty-guid ClientInfo. Other types need
        // setGuid first; otherwise they log and return without calling the listener.
        when (task.uploadType) {
            3 -> {
                if (!::clientInfo.isInitialized) {
                    val context = getContext()
                    clientInfo = ClientInfo(context, "", Uuid.obtain(context), deviceInfoAdapter, appId)
                }
            }
            else -> {
                if (!::clientInfo.isInitialized || clientInfo.guid.isNullOrEmpty()) {
                    val e = IllegalStateException("guid not set")
                    loge("can not upload, call TDDiag.setUserId() first", e)
                    return
                }
            }
        }

        task.clientInfo = clientInfo
        when (sync) {
            true -> uploadManager.uploadSync(task)
            false -> uploadManager.uploadAsync(task)
        }
    }

    /**
     * Throws Kotlin's uninitialized-property exception before setGuid or a type-3 upload has set
     * clientInfo.
     */
    internal fun getClientInfo(): ClientInfo {
        return clientInfo
    }

    internal fun getContext(): Context {
        // Checked explicitly to replace the lateinit exception with a clearer message.
        if (!this::context.isInitialized) throw IllegalStateException("must call TDDiag.initialize() first")
        return context
    }

    internal fun getUiHandler(): Handler {
        return uiHandler
    }

    // Falls back to logcat while no logger adapter is installed.
    private fun log(msg: String, tag: String = "tddiag.core") {
        val adapter = LoggerHolder.logger
        if (adapter != null) {
            adapter.printDiagnoseLog(tag, msg, null)
        } else {
            Log.i(tag, msg)
        }
    }

    private fun loge(msg: String, e: Throwable) {
        val adapter = LoggerHolder.logger
        if (adapter != null) {
            adapter.printDiagnoseLog("tddiag.core", msg, e)
        } else {
            Log.e("tddiag.core", msg, e)
        }
    }

    internal object Uuid {
        private lateinit var value: String

        /**
         * Cached in memory after the first call. A missing or wrongly typed stored value is
         * replaced by a random UUID, saved with apply so the write finishes in the background, and
         * reused after restarts.
         */
        fun obtain(context: Context): String {
            if (!::value.isInitialized) {
                val sharedPrefs = context.getSharedPreferences("tddiag_uuid", Context.MODE_PRIVATE)
                value = try {
                    sharedPrefs.getString("uuid", null)
                } catch (e: ClassCastException) {
                    null
                } ?: UUID.randomUUID().toString().also {
                    sharedPrefs.edit().putString("uuid", it).apply()
                }
            }
            return value
        }
    }
}
