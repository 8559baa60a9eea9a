/*
 * Collects logging, stored settings, network-type lookup, coroutine and channel helpers, stream
 * copying, upgrade-event reporting and download-proxy statistics forwarding behind one class and
 * its companion. Instance log methods write to the Logger singleton and may also pass the message
 * to LogDispatcher, depending on VbLogger.config. Companion helpers read shared static fields such
 * as kvStore and transportHolder, so those fields must be assigned before the helpers that cast
 * them are called. The two report callbacks parse a payload string into a statistics object and
 * hand its event name and params to StatsReporter when the payload produced a recognised event.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalCoroutinesApi::class)

package app.upload2

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.text.TextUtils
import android.util.Log
import com.bumptech.glide.manager.o_2
import com.tencent.qqlive.log.Logger
import com.tencent.qqlive.modules.vb.log.VbLogger
import com.tencent.qqlive.modules.vb.log.LogDispatcher
import com.tencent.qqlive.modules.vb.loginservice.IVBLoginService
import com.tencent.qqlive.modules.vb.pb.impl.TaskExecutor
import com.tencent.qqlive.modules.vb.transportservice.impl.EventReporter
import spi.EventBinder
import com.tencent.qqlive.modules.vb.transportservice.impl.TransportBinder
import com.tencent.tddiag.protocol.LoggerAdapter
import com.tencent.thumbplayer.core.downloadproxy.api.ITPDownloadListener
import com.tencent.upgrade.bean.ReportParam
import config.ConfigCenter
import jsbridge.result.JsEntity
import diag.logconfig.AppEnv
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.Delay
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.DefaultDelay
import kotlinx.coroutines.channels.ArrayChannel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ConflatedChannel
import kotlinx.coroutines.channels.LinkedListChannel
import kotlinx.coroutines.channels.RendezvousChannel
import kotlinx.coroutines.suspendCancellableCoroutine
import draderex.BoundTask
import draderex.ServiceRegistry
import logging.LogListener
import video.upload.TaskResultAdapter
import player.stats.RequestInfo
import netstats.StatsReporter
import network.NetworkStatus
import options.LoggerOptions
import org.json.JSONException
import org.json.JSONObject
import platforminfo.PlatformServiceHost
import splog.Logger2
import app.support.PhotoHelper
import logging.UpgradeLog
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

/**
 * Each instance is a stateless log sink plus a listener for download-proxy reports; all shared
 * state lives in the companion's static fields.
 */
class LoggerHolder() : o_2, LogListener, ITPDownloadListener {

    /**
     * Delegates to the no-arg constructor; the options argument is not stored or read.
     */
    constructor(options: LoggerOptions?) : this()

    /**
     * Delegates to the no-arg constructor; the three integers are discarded.
     */
    constructor(first: Int, second: Int, third: Int) : this()

    override fun d(tag: String?, msg: String?) {
        // Verbose and debug output is gated as a whole: Logger gets the message at level 1 only
        // when writeToLogcat is unset or true, and dispatch additionally needs dispatchToListeners
        // to be exactly true. With a null VbLogger.config the message is logged but never
        // dispatched.
        if (VbLogger.config?.writeToLogcat == null || VbLogger.config?.writeToLogcat == true) {
            Logger.getInstance().log(
                null,
                tag,
                msg,
                1
            )
            if (VbLogger.config?.dispatchToListeners == true) {
                LogDispatcher.dispatch(arrayOf(tag), msg)
            }
        }
    }


    /**
     * Unlike d and v, error output always reaches Logger, here at level 4; writeToLogcat only
     * gates whether listeners also receive it.
     */
    override fun e(tag: String?, msg: String?) {
        Logger.getInstance().log(
            null,
            tag,
            msg,
            4
        )

        if (VbLogger.config?.writeToLogcat == null || VbLogger.config?.writeToLogcat == true) {
            if (VbLogger.config?.dispatchToListeners == true) {
                LogDispatcher.dispatch(arrayOf(tag), msg)
            }
        }
    }

    /**
     * Same gating as e: Logger always gets the message at level 2, and listener dispatch needs
     * both flags.
     */
    override fun i(tag: String?, msg: String?) {
        Logger.getInstance().log(
            null,
            tag,
            msg,
            2
        )
        if (VbLogger.config?.writeToLogcat == null || VbLogger.config?.writeToLogcat == true) {
            if (VbLogger.config?.dispatchToListeners == true) {
                LogDispatcher.dispatch(arrayOf(tag), msg)
            }
        }
    }

    /**
     * Gated like d: with writeToLogcat set to false, nothing is logged at level 0 and nothing is
     * dispatched.
     */
    override fun v(tag: String?, msg: String?) {
        if (VbLogger.config?.writeToLogcat == null || VbLogger.config?.writeToLogcat == true) {
            Logger.getInstance().log(
                null,
                tag,
                msg,
                0
            )
            if (VbLogger.config?.dispatchToListeners == true) {
                LogDispatcher.dispatch(arrayOf(tag), msg)
            }
        }
    }

    /**
     * Logger always receives level 3; dispatch follows the same two-flag rule as e and i.
     */
    override fun w(tag: String?, msg: String?) {
        Logger.getInstance().log(
            null,
            tag,
            msg,
            3
        )
        if (VbLogger.config?.writeToLogcat == null || VbLogger.config?.writeToLogcat == true) {
            if (VbLogger.config?.dispatchToListeners == true) {
                LogDispatcher.dispatch(arrayOf(tag), msg)
            }
        }
    }

    /**
     * Builds the message before logging it. TextUtils.isEmpty treats null as empty, so no
     * throwable and a null or empty msg gives "". An empty msg with a throwable gives just its
     * stack trace. A msg "failed" with a throwable gives "failed", a newline, then the trace. A
     * msg without a throwable is kept as is.
     */
    override fun e(tag: String?, msg: String?, tr: Throwable?) {
        var msg = msg
        if (tr == null && TextUtils.isEmpty(msg)) {
            msg = ""
        } else if (TextUtils.isEmpty(msg)) {
            msg = Log.getStackTraceString(tr)
        } else if (tr != null) {
            msg += ("\n" + Log.getStackTraceString(tr))
        }
        Logger.getInstance().log(
            null,
            tag,
            msg,
            4
        )

        if (VbLogger.config?.writeToLogcat == null || VbLogger.config?.writeToLogcat == true) {
            if (VbLogger.config?.dispatchToListeners == true) {
                LogDispatcher.dispatch(arrayOf(tag), msg)
            }
        }
    }

    companion object {
        @JvmField
        var pbService: TaskExecutor? = null
        @JvmField
        var pbReporter: PhotoHelper? = null
        /**
         * Read by the key-value helpers below, which cast it to ServiceRegistry. A value of any
         * other type makes those calls throw.
         */
        @JvmField
        var kvStore: PlatformServiceHost? = null
        @JvmField
        var appContext: Context? = null
        @JvmField
        var userId: String? = null
        @JvmField
        var sessionId: String? = null
        @JvmField
        var deviceId: String? = null
        @JvmField
        var retryInterval: Int = 0
        @JvmField
        var region: String? = null
        /**
         * executeOnTransport casts this to TransportBinder without a null check, so it must be
         * assigned before that call.
         */
        @JvmField
        var transportHolder: EventBinder? = null
        @JvmField
        var transportConnector: EventReporter? = null
        @JvmField
        var loginService: IVBLoginService? = null
        @JvmField
        var startTime: Long = 0
        @JvmField
        var logger: LoggerAdapter? = null
        @JvmField
        var easingNames = arrayOf("standard", "accelerate", "decelerate", "linear")

        @JvmStatic
        suspend fun delay(timeMillis: Long) {
            // Zero or negative delays return without suspending, so no continuation is created.
            if (timeMillis <= 0) return
            return suspendCancellableCoroutine { cont: CancellableContinuation<Unit> ->
                // Long.MAX_VALUE waits forever, so nothing is scheduled
                if (timeMillis < Long.MAX_VALUE) {
                    delayOf(cont.context).scheduleResumeAfterDelay(timeMillis, cont)
                }
            }
        }

        /**
         * Uses the dispatcher's own Delay when the context's interceptor implements it, otherwise
         * falls back to DefaultDelay.
         */
        @JvmStatic
        fun delayOf(context: CoroutineContext): Delay =
            context[ContinuationInterceptor] as? Delay ?: DefaultDelay

        @JvmStatic
        fun <T> interceptedContinuation(continuation: Continuation<T>): Continuation<T> =
            continuation.intercepted()

        @JvmStatic
        fun <R, T> createUninterceptedCoroutine(
            block: suspend R.() -> T,
            receiver: R,
            completion: Continuation<T>
        ): Continuation<Unit> = block.createCoroutineUnintercepted(receiver, completion)

        @JvmStatic
        fun getInt(key: String?, defaultValue: Int): Int {
            // An unset kvStore yields 0, not defaultValue; an unset kvService inside a set store
            // yields defaultValue.
            val store = kvStore ?: return 0
            val service = (store as ServiceRegistry).kvService
            return if (service != null) service.getInteger(key, defaultValue) else defaultValue
        }

        @JvmStatic
        fun putInt(key: String?, value: Int, upload: Boolean) {
            // Silently drops the write when kvStore or its kvService is unset.
            val store = kvStore ?: return
            val service = (store as ServiceRegistry).kvService
            if (service != null) {
                service.put(key, value, upload)
            }
        }

        @JvmStatic
        fun putString(key: String?, value: String?, upload: Boolean) {
            // Unlike putInt, this dereferences kvService without a null check.
            val store = kvStore ?: return
            (store as ServiceRegistry).kvService.put(key, value, upload)
        }

        @JvmStatic
        fun getString(key: String?, defaultValue: String?): String? {
            // An unset kvStore yields an empty string rather than defaultValue.
            val store = kvStore ?: return ""
            val service = (store as ServiceRegistry).kvService
            return if (service != null) service.getString(key, defaultValue) else defaultValue
        }

        @JvmStatic
        fun errorUpload(tag: String?, msg: String?) {
            // Every upload log tag gets the "[upload]" prefix. Output goes to the registered
            // result listener's logger when ConfigCenter.resultListener is set, otherwise to
            // android Log with a null msg replaced by "".
            val uploadLogger = ConfigCenter.resultListener
            if (uploadLogger == null) {
                Log.e("[upload]$tag", msg ?: "")
            } else {
                (uploadLogger as TaskResultAdapter).listener.e("[upload]$tag", msg)
            }
        }

        @JvmStatic
        fun errorUpload(tag: String?, msg: String?, w: Throwable?) {
            // Same routing as the two-argument form, passing the throwable through to whichever
            // sink is chosen.
            val uploadLogger = ConfigCenter.resultListener
            if (uploadLogger == null) {
                Log.e("[upload]$tag", msg, w)
            } else {
                (uploadLogger as TaskResultAdapter).listener.e("[upload]$tag", msg, w)
            }
        }

        @JvmStatic
        fun infoUpload(tag: String?, msg: String?) {
            // Info-level variant of the same routing: result listener if set, else android Log.
            val uploadLogger = ConfigCenter.resultListener
            if (uploadLogger == null) {
                Log.i("[upload]$tag", msg ?: "")
            } else {
                (uploadLogger as TaskResultAdapter).listener.i("[upload]$tag", msg)
            }
        }

        @JvmStatic
        fun warnUpload(tag: String?, msg: String?) {
            // Warn-level variant of the same routing.
            val uploadLogger = ConfigCenter.resultListener
            if (uploadLogger == null) {
                Log.w("[upload]$tag", msg ?: "")
            } else {
                (uploadLogger as TaskResultAdapter).listener.w("[upload]$tag", msg)
            }
        }

        @JvmStatic
        fun debugUpload(tag: String?, msg: String?) {
            // Debug-level variant of the same routing.
            val uploadLogger = ConfigCenter.resultListener
            if (uploadLogger == null) {
                Log.d("[upload]$tag", msg ?: "")
            } else {
                (uploadLogger as TaskResultAdapter).listener.d("[upload]$tag", msg)
            }
        }

        @JvmStatic
        fun registerListener(listener: JsEntity?): Boolean {
            // Returns false when kvStore is unset or listener is null. Otherwise it looks up a
            // BoundTask cached in vbStore.tasks keyed by the listener, creating and caching one on
            // first use, so repeated registrations of the same listener reuse one observer. The
            // result is whatever kvService.registerListener reports.
            val store = kvStore ?: return false
            val vbStore = store as ServiceRegistry
            var registered = false
            if (listener != null) {
                var observer = vbStore.tasks[listener]
                if (observer == null) {
                    observer = BoundTask(vbStore, listener.message, listener)
                    vbStore.tasks[listener] = observer
                }
                registered = vbStore.kvService.registerListener(observer)
            }
            return registered
        }

        @JvmStatic
        fun executeOnTransport(runnable: Runnable?) {
            (transportHolder as TransportBinder).transport.executors.execute(runnable)
        }

        @JvmStatic
        fun getNetworkType(): String? {
            // Any failure while fetching the active network is logged and leaves info null, which
            // falls through to "0".
            var info: NetworkInfo? = null
            try {
                val context = AppEnv.getContext()
                info = (context!!.getSystemService("connectivity") as ConnectivityManager).activeNetworkInfo
            } catch (e: Exception) {
                UpgradeLog.error("NetworkTypeUtil", "getNetworkType exception" + e.message)
            }
            if (info != null && info.isConnected) {
                // Returns "1" for connection type 1, a generation string for type 0 and "" for any
                // other connected type. For example, a type 0 connection with subtype 13 returns
                // "4", and subtype 2 returns "2".
                if (info.type == 1) {
                    return "1"
                }
                var subtypeName: String?
                if (info.type == 0) {
                    subtypeName = info.subtypeName
                    Log.e("NetworkTypeUtil", "Network getSubtypeName : $subtypeName")
                    val subtype = info.subtype
                    when (subtype) {
                        1, 2, 4, 7, 11 -> subtypeName = "2"
                        3, 5, 6, 8, 9, 10, 12, 14, 15 -> subtypeName = "3"
                        13 -> subtypeName = "4"
                        // other subtypes count as 3G when named after a 3G standard
                        else -> if (subtypeName.equals("TD-SCDMA", ignoreCase = true)
                            || subtypeName.equals("WCDMA", ignoreCase = true)
                            || subtypeName.equals("CDMA2000", ignoreCase = true)
                        ) {
                            subtypeName = "3"
                        }
                    }
                    Log.e("NetworkTypeUtil", "Network getSubtype : $subtype")
                } else {
                    subtypeName = ""
                }
                Log.e("NetworkTypeUtil", "Network Type : $subtypeName")
                return subtypeName
            }
            // Reached when there is no active network or it is not connected.
            return "0"
        }

        @JvmStatic
        fun <E> createChannel(
            capacity: Int = 0,
            overflow: BufferOverflow = BufferOverflow.SUSPEND,
            onUndeliveredElement: ((E) -> Unit)? = null
        ): Channel<E> {
            // the undelivered-element callback is not handed on to the channel
            return when (capacity) {
                // A conflated channel only accepts SUSPEND; DROP_OLDEST or DROP_LATEST here fails
                // the require with IllegalArgumentException.
                Channel.CONFLATED -> {
                    require(overflow == BufferOverflow.SUSPEND) { "CONFLATED capacity cannot be used with non-default onBufferOverflow" }
                    ConflatedChannel<E>(null)
                }
                Channel.UNLIMITED -> LinkedListChannel<E>(null)
                // Rendezvous with a drop policy becomes a one-slot ArrayChannel, because a
                // rendezvous channel has no buffer to drop from.
                Channel.RENDEZVOUS -> when (overflow) {
                    BufferOverflow.SUSPEND -> RendezvousChannel<E>(null) // an efficient implementation of rendezvous channel
                    else -> ArrayChannel<E>(1, overflow, null) // support buffer overflow with buffered channel
                }
                // BUFFERED uses the library's default capacity when suspending, but only a single
                // slot when a drop policy is given.
                Channel.BUFFERED ->
                    if (overflow == BufferOverflow.SUSPEND) ArrayChannel<E>(
                        Channel.CHANNEL_DEFAULT_CAPACITY, overflow,
                        null
                    ) else ArrayChannel<E>(
                        1, overflow, null
                    )
                else -> when { // an efficient implementation of conflated channel
                    // Capacity 1 with DROP_OLDEST behaves like a conflated channel. Any other
                    // explicit size, for example 5 with SUSPEND, becomes ArrayChannel(5).
                    capacity == 1 && overflow == BufferOverflow.DROP_OLDEST -> ConflatedChannel<E>(
                        null
                    )
                    else -> ArrayChannel<E>(capacity, overflow, null)
                }
            }
        }

        /**
         * Thin wrapper so Java callers can start a coroutine with scope.async and get a Deferred
         * for its completion.
         */
        @JvmStatic
        fun async(
            scope: CoroutineScope,
            context: CoroutineContext = EmptyCoroutineContext,
            start: CoroutineStart = CoroutineStart.DEFAULT,
            block: suspend CoroutineScope.() -> Unit
        ): Deferred<Unit> = scope.async(context, start, block)

        @JvmStatic
        fun checkArgument(expression: Boolean) {
            if (!expression) {
                // Throws with no message, so callers get no detail about which argument failed.
                throw IllegalArgumentException()
            }
        }

        @JvmStatic
        fun isEmpty(collection: Collection<*>?): Boolean = collection == null || collection.size == 0

        @JvmStatic
        fun addSuppressed(error: Throwable, exception: Throwable) {
            // Skips self-suppression, because Throwable.addSuppressed throws
            // IllegalArgumentException when passed the same instance.
            if (error !== exception) {
                error.addSuppressed(exception)
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun copyStream(from: InputStream, to: OutputStream, bufferSize: Int): Long {
            // Copies until read returns -1 and returns the total, neither flushing nor closing
            // either stream. For example, 20000 bytes through an 8192-byte buffer typically arrive
            // as reads of 8192, 8192 and 3616, totalling 20000.
            val buf = ByteArray(bufferSize)
            var bytesCopied: Long = 0
            var bytes = from.read(buf)
            while (bytes >= 0) {
                to.write(buf, 0, bytes)
                bytesCopied += bytes
                bytes = from.read(buf)
            }
            return bytesCopied
        }

        // bit 2 of defaultsMask selects the default buffer size
        @JvmStatic
        @Throws(IOException::class)
        fun copyStream(from: InputStream, to: OutputStream, bufferSize: Int, defaultsMask: Int): Long {
            // A defaultsMask of 2 or 3 forces 8192; 0 or 1 keeps the caller's bufferSize.
            return copyStream(from, to, if (defaultsMask and 2 != 0) 8192 else bufferSize)
        }

        @JvmStatic
        fun reportDownload(success: Boolean) {
            UpgradeLog.info("ReportManager", "reportDownload success = $success")
            // Event result is 0 on success and 1 on failure.
            ReportParam().setEventType("download").setEventResult(if (!success) 1.toByte() else 0.toByte()).report()
        }

        @JvmStatic
        fun reportInstall() {
            UpgradeLog.info("ReportManager", "reportInstall")
            // Reports a "pop" event with result 4 and no success flag.
            ReportParam().setEventType("pop").setEventResult(4.toByte()).report()
        }
    }

    /**
     * When data is empty, info stays empty and the final check skips reporting.
     */
    override fun onQuicQualityReportUpdate(data: String?) {
        val info = RequestInfo()
        var dataStr = data

        if (!TextUtils.isEmpty(data)) {
            try {
                val object2 = JSONObject(data)
                info.eventName = object2.optString("report_event")
                if (!TextUtils.isEmpty(info.eventName)) {
                    // The two TSpdy events carry their statistics in the nested "report_content"
                    // string, while QuicDownaloderStats is parsed from the whole raw payload.
                    // Other event names are left unparsed, so their params stay as RequestInfo
                    // starts them.
                    if ("TSpdyRequestStats" == info.eventName || "TSpdySessionStats" == info.eventName) {
                        dataStr = object2.optString("report_content")
                        info.parse(dataStr)
                    } else if ("QuicDownaloderStats" == info.eventName) {
                        info.parse(dataStr)
                    }
                }
            } catch (e2: JSONException) {
                // Malformed JSON is only logged; the check below still runs on whatever info
                // holds.
                Logger2.error("d", "innerParseEvent error:${e2.message}")
            }

        }
        // Reports only when both an event name was read and parsing produced at least one param.
        if (!TextUtils.isEmpty(info.eventName) && !info.params.isEmpty()) {
            Logger2.info(
                ".SPBeaconReporter",
                "quicQuality report, name:${info.eventName} map:${info.params}"
            )
            StatsReporter.report(info.eventName, info.params)
        }
    }

    override fun onDownloadInfoReportUpdate(data: String?) {
        // Parses the raw payload into a NetworkStatus, which supplies the event type and params
        // used below.
        val info = NetworkStatus(2, null)
        info.parse(data)
        // Only event types present in EVENT_NAMES are reported, under their mapped name; unknown
        // types are dropped without logging.
        if (NetworkStatus.EVENT_NAMES.containsKey(info.eventType)) {
            Logger2.info(
                ".SPBeaconReporter",
                "spDownloadEvent report, name:${NetworkStatus.EVENT_NAMES[info.eventType]} map:${info.params}"
            )
            StatsReporter.report(NetworkStatus.EVENT_NAMES[info.eventType], info.params)
        }
    }

    /**
     * Only length is used: the edge is a straight line from the current point to (length, 0), and
     * center and interpolation have no effect.
     */
    fun appendEdge(length: Float, center: Float, interpolation: Float, path: com.google.android.material.shape.ShapePath) {
        path.lineTo(length, 0.0f)
    }
}
