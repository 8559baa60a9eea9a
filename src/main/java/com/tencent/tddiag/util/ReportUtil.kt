/*
 * Sends diagnostic self-reports as HTTP GET requests, with every value carried in the query
 * string. report() computes the flag bits on the calling thread and queues a ReportSender on a
 * single background thread. The sender builds the URL from fixed app, device and SDK fields
 * followed by the caller's parameters, sends it, and logs the outcome. reportPackResult and
 * reportUploadResult turn an UploadTask's timing and state into the parameter maps for codes 513
 * and 514. Host details load lazily from TDosDiagnoseCore, while deviceId must be assigned from
 * outside before it appears in reports.
 */
package com.tencent.tddiag.util

import android.app.ActivityManager
import android.net.Uri
import android.os.Build
import android.os.Debug
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig
import com.tencent.tddiag.core.TDosDiagnoseCore
import com.tencent.tddiag.protocol.UploadLogFailReasonType
import com.tencent.tddiag.upload.UploadTask
import logger.LoggerHolder
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

internal object ReportUtil {
    /**
     * Read once, when the object is first initialized, and sent as "sys".
     */
    private val sdkVersion = Build.VERSION.SDK_INT.toString()

    // -Dtddiag.atta.server=http://127.0.0.1:PORT/kv points the self-reports at a local server
    private val host get() = System.getProperty("tddiag.atta.server", "https://report.example/kv")
    /**
     * Sent with appToken as the "attaid" and "token" query parameters on every report.
     */
    private const val appKey = "YOUR_ATTA_ID"
    private const val appToken = "YOUR_ATTA_TOKEN"

    /**
     * One worker and an unbounded queue send reports one at a time, in submission order; the
     * core-thread timeout lets the thread exit after 10 seconds idle.
     */
    private val executor by lazy {
        ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, LinkedBlockingQueue()).apply {
            allowCoreThreadTimeOut(true)
        }
    }

    /**
     * True when the automation class is on the classpath; the lookup runs only once.
     */
    private val monkeyFlag by lazy {
        try {
            Class.forName("com.tencent.automationlib.Automation")
            true
        } catch (_: ClassNotFoundException) {
            false
        }
    }

    /**
     * Limit passed to RequestUtil.cutTo for the "extra4" error message.
     */
    private const val EXTRA_LEN = 500

    // "$" separates list items, so it is escaped inside values
    @JvmName("encodeText")
    private fun Any.encodeValue() = this.toString().replace("$", "\\$")

    /**
     * Each item is stringified and has its "$" escaped, so listOf("a$b", 1) becomes "a\$b$1"; a
     * null item becomes "null".
     */
    private fun List<Any?>.encodeListValue() = this.joinToString("$") {
        it.toString().replace("$", "\\$")
    }

    @Suppress("UNCHECKED_CAST")
    private fun encodeValue(value: Any): String {
        // Any List takes the list path, whatever its element type; every other value goes through
        // toString with "$" escaped.
        return (value as? List<Any?>)?.encodeListValue() ?: value.encodeValue()
    }

    /**
     * These lazies first run on the worker thread during a send, so TDosDiagnoseCore must already
     * hold a context by then.
     */
    private val uuid by lazy { TDosDiagnoseCore.Uuid.obtain(TDosDiagnoseCore.getContext()) }
    private val hostApp by lazy { TDosDiagnoseCore.getContext().packageName }
    private val hostName by lazy {
        with(TDosDiagnoseCore.getContext()) { applicationInfo.loadLabel(packageManager).toString() }
    }
    private val deviceInfo by lazy { TDosDiagnoseCore.deviceInfoAdapter }
    /**
     * Sent as "tdid"; stays empty until assigned.
     */
    var deviceId: String = ""

    /**
     * af bits: 1 = not on the main thread, 2 = debugger attached, 4 = monkey or automation run; a
     * background call with a debugger attached gives 3.
     */
    fun report(code: Int, params: Map<String, Any>?) {
        val isMainThread = Looper.getMainLooper().thread == Thread.currentThread()
        var af = 0
        if (!isMainThread) {
            af = af or 1
        }
        if (Debug.isDebuggerConnected()) {
            af = af or (1 shl 1)
        }
        if (monkeyFlag || ActivityManager.isUserAMonkey()) {
            af = af or (1 shl 2)
        }
        // Flags are computed before queuing because the main-thread check must see the caller's
        // thread, not the worker.
        ReportUtil.executor.execute(ReportSender(af, code, params))
    }

    class ReportSender(
        private val flags: Int,
        private val code: Int,
        private val params: Map<String, Any>?
    ) : Runnable {
        override fun run() {
            // Declared outside the try so the error log can show it; it stays empty if building
            // the URL fails.
            var url = ""
            try {
                run {
                    val uriBuilder =
                        Uri.parse(host).buildUpon()
                            .appendQueryParameter("attaid", appKey)
                            .appendQueryParameter(
                                "token",
                                appToken
                            )
                            .appendQueryParameter("pf", "Android")
                            .appendQueryParameter("hn", hostName.encodeValue())
                            .appendQueryParameter("ha", hostApp)
                            .appendQueryParameter("sdk", "0.4.2")
                            .appendQueryParameter(
                                "dt",
                                "${deviceInfo.brand}_${deviceInfo.model}".encodeValue()
                            )
                            .appendQueryParameter("sys", sdkVersion)
                            .appendQueryParameter("tdid", deviceId.encodeValue())
                            .appendQueryParameter("insid", uuid)
                            .appendQueryParameter("af", flags.toString())
                            .appendQueryParameter("code", code.toString())
                    // Caller parameters follow the fixed ones; a repeated key is appended again
                    // rather than replacing the earlier value.
                    run {
                        params?.forEach { (key, value) ->
                            uriBuilder.appendQueryParameter(key, encodeValue(value))
                        }
                    }
                    url = uriBuilder.build().toString()
                }
                val request =
                    Request.Builder().url(url).get().build()
                // A new client is built for each report, with caching disabled.
                val httpClient =
                    OkHttpClient.Builder().cache(null).build()
                val response = httpClient.newCall(request).execute()
                // use closes the response; only the status code is logged and the body is never
                // read.
                response.use {
                    val message = "report $url code=${response.code()}"
                    LoggerHolder.logger?.printDiagnoseLog(
                        "tddiag.report", message, null
                    ) ?: Log.i("tddiag.report", message)
                }
            } catch (e: IOException) {
                // A failure while logging the IOException is passed to finish instead of escaping
                // run().
                try {
                    val message = "report $url error"
                    LoggerHolder.logger?.printDiagnoseLog(
                        "tddiag.report", message, e
                    ) ?: Log.e("tddiag.report", message, e)
                } catch (e: Throwable) {
                    finish(e)
                }
            } catch (e: Throwable) {
                finish(e)
            }
        }

        private fun finish(e: Throwable) {
            // Rethrows unless isDebug is exactly false, so a null value also rethrows, out of the
            // executor's worker.
            if (DebugConfig.isDebug != false) {
                throw e
            } else {
                e.printStackTrace()
            }
        }
    }

    fun reportPackResult(
        success: Boolean,
        task: UploadTask,
        @UploadLogFailReasonType errorType: Int,
        errorMessage: String
    ) {
        // Milliseconds on the elapsedRealtime clock since packStartTime.
        val elapsedMillis = SystemClock.elapsedRealtime() - task.packStartTime
        report(
            513,
            mapOf(
                "status" to if (success) 1 else 0,
                "cost" to elapsedMillis,
                "source" to task.uploadType.toSourceType(),
                "task_id" to task.taskKey.toString(),
                "extra1" to when {
                    // Error types 5, 2 and 3 map to 1, 2 and 3; success and any other type map to
                    // 0.
                    success -> 0
                    errorType == 5 -> 1
                    errorType == 2 -> 2
                    errorType == 3 -> 3
                    else -> 0
                },
                "extra2" to task.zipSize,
                "extra3" to task.retryCount,
                "extra4" to RequestUtil.cutTo(errorMessage, EXTRA_LEN)
            )
        )
    }

    fun reportUploadResult(
        success: Boolean,
        task: UploadTask,
        @UploadLogFailReasonType errorType: Int,
        errorMessage: String
    ) {
        // Milliseconds since uploadStartTime, on the same clock as the pack cost.
        val elapsedMillis = SystemClock.elapsedRealtime() - task.uploadStartTime
        report(
            514,
            mapOf(
                "status" to if (success) 1 else 0,
                "cost" to elapsedMillis,
                "source" to task.uploadType.toSourceType(),
                "task_id" to task.taskKey.toString(),
                "upload_type" to if (task.partCount > 0) 1 else 0,
                "extra1" to when {
                    // The first true branch wins, so explicit error types are checked before task
                    // state; a failure with another error type, a ticket, a url prefix and
                    // partCount 1 yields 8.
                    success -> 0
                    errorType == -2 -> 9
                    errorType == 1 -> 2
                    task.ticket == null -> 3
                    task.urlPrefix.isNullOrEmpty() -> 4
                    task.partCount < 2 -> 8
                    task.etagList == null -> 5
                    // Reached only when etagList is non-null, because the previous branch caught
                    // null.
                    task.etagList!!.any { it.isNullOrEmpty() } -> 6
                    else -> 7
                },
                "extra2" to task.zipSize,
                "extra3" to task.retryCount,
                "extra4" to RequestUtil.cutTo(errorMessage, EXTRA_LEN)
            )
        )
    }

    // Maps the upload type to the "source" value of the report
    @Suppress("NOTHING_TO_INLINE")
    inline fun Int.toSourceType() = when (this) {
        // Types 1 to 3 pass through unchanged; every other value becomes 0.
        1 -> 1
        2 -> 2
        3 -> 3
        else -> 0
    }
}
