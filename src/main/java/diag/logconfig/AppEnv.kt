/*
 * Holds process-wide app state and helper routines in a companion object, while the class itself
 * serves as a Gson object constructor that creates sorted maps. The companion's fields are plain
 * static variables that other code assigns and the accessors here read. A null configHolder makes
 * timeoutMillis, isEnabled and requireContext throw before they return anything, and getContext
 * depends on holder instead. The helpers cover fetching a signed log configuration with request
 * and response logging, starting suspend blocks directly with a completion, falling back for
 * coroutine exceptions, MD5 hashing of strings and files, and reading external storage sizes.
 */
package diag.logconfig

import android.content.Context
import android.os.Environment
import android.os.Handler
import android.os.StatFs
import android.text.TextUtils
import android.util.Log

import kvstore.KvStore

import app.tracer.LogFileInfo

import logger.LoggerHolder

import config.ConfigCenter

import com.google.gson.JsonSyntaxException
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.ConstructorConstructor
import com.tencent.raft.standard.net.IRNetwork
import com.tencent.tddiag.protocol.ClientInfo
import com.tencent.tddiag.protocol.ReqGetLogConfig
import com.tencent.tddiag.protocol.RspGetLogConfig
import com.tencent.tddiag.util.RequestUtil

import report.Reporter

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.math.BigInteger
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Objects
import java.util.TreeMap

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.handleCoroutineException

import util.DataUtils

open class AppEnv : ObjectConstructor<Any?> {

    constructor() : super()

    constructor(gsonConstructors: ConstructorConstructor?) : super()

    /**
     * Each call returns a new empty TreeMap, so objects deserialized through this constructor keep
     * their keys in sorted order, not insertion order.
     */
    override fun construct(): Any? {
        return TreeMap<Any, Any?>()
    }

    /**
     * All members are static and exposed as Java fields, and every field is a plain var set from
     * outside, so readers see whatever was last assigned.
     */
    companion object {
        @JvmField
        var holder: ConnManager? = null

        @JvmField
        var configHolder: KvStore? = null

        /**
         * Volatile makes a write on one thread visible to readers on other threads without
         * locking, and loaded is the only field marked this way.
         */
        @Volatile
        @JvmField
        var loaded: Boolean = false

        @JvmField
        var appVersion: String = ""

        @JvmField
        var appName: String = ""

        /**
         * 进程名称
         */
        @JvmField
        var processName: String = ""

        /**
         * 进程别名
         */
        @JvmField
        var processAlias: String = ""

        @JvmStatic
        val timeoutMillis: Int
            get() {
                // Throws NullPointerException while configHolder is unset; otherwise it returns
                // the fixed 8000 and reads nothing from configHolder.
                Objects.requireNonNull(configHolder)
                return 8000
            }

        @JvmField
        var reporter: Reporter? = null

        @JvmField
        var mainHandler: Handler? = null

        @JvmField
        var appId: String = ""

        @JvmField
        var testEnv: Boolean = false

        @JvmStatic
        fun getAppId(): String = appId

        @JvmStatic
        fun isTestEnv(): Boolean = testEnv

        /**
         * Throws IllegalStateException until holder carries the application context.
         */
        @JvmStatic
        fun ensureInitialized() {
            checkNotNull(holder?.appContext) { "AppEnv not initialized" }
        }

        @JvmStatic
        val isEnabled: Boolean
            get() {
                // Has the same configHolder precondition as timeoutMillis, but the flag itself
                // comes from ConfigCenter.enabled.
                Objects.requireNonNull(configHolder)
                return ConfigCenter.enabled
            }

        /**
         * 外部存储的空间信息，未挂载时返回 null
         */
        @JvmStatic
        fun getStorageInfo(): LogFileInfo? {
            var fileSystemInfo: LogFileInfo? = null
            val storageState = Environment.getExternalStorageState()
            // Both read-write and read-only mounts count, and any other storage state makes the
            // method return null.
            if ("mounted" == storageState || "mounted_ro" == storageState) {
                val dir = Environment.getExternalStorageDirectory()
                fileSystemInfo = LogFileInfo()
                fileSystemInfo.file = dir
                val stat = StatFs(dir.absolutePath)
                // Widening to Long before multiplying avoids Int overflow, since 4096-byte blocks
                // times 1,000,000 blocks is 4,096,000,000, which exceeds Int range.
                val blocSize = stat.blockSize.toLong() //一个扇区的大小
                val totalBlocks = stat.blockCount.toLong() //总的扇区数量
                val availableBlocks = stat.availableBlocks.toLong() //可以使用的扇区的数量
                fileSystemInfo.totalBytes = totalBlocks * blocSize //总存储空间
                fileSystemInfo.currentBytes = availableBlocks * blocSize //可以使用的存储空间
            }
            return fileSystemInfo
        }

        /**
         * 系统函数handleCoroutineException的简易实现
         * @param context CoroutineContext
         * @param exception Throwable
         */
        @JvmStatic
        @OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
        fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
            var exception = exception
            try {
                // When the context has an element under this key, it alone handles the exception
                // and the default handling is skipped.
                context[CoroutineExceptionHandler]?.let {
                    // The early return skips the default handling, so the library routine runs
                    // only when no handler exists or the handler throws.
                    it.handleException(context, exception)
                    return
                }
                // context 中没有处理器，或处理器自身抛出异常时，交给默认处理
            } catch (t: Throwable) {
                // If the handler rethrows the same exception, it is passed on unchanged, because
                // adding a throwable as suppressed to itself would throw IllegalArgumentException.
                if (exception != t) {
                    val e = RuntimeException("Exception while trying to handle coroutine exception", t)
                    e.addSuppressed(exception)
                    exception = e
                }
                // Removing the handler key means the library routine cannot call the failing
                // handler again and goes straight to its global uncaught handling.
                kotlinx.coroutines.handleCoroutineException(context.minusKey(CoroutineExceptionHandler), exception)
                return
            }
            // Reached only when the context has no CoroutineExceptionHandler element.
            kotlinx.coroutines.handleCoroutineException(context.minusKey(CoroutineExceptionHandler), exception)
        }

        /**
         * 以 receiver 直接启动挂起块，结果或异常交给 completion
         * @param completion Continuation<Any?>
         * @param receiver T
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T> startCoroutineWithReceiver(block: suspend T.() -> Any?, receiver: T, completion: Continuation<Any?>) {
            // Calling the lambda's compiled form with completion as its continuation runs the
            // block on the caller's thread, with no dispatcher, until its first suspension.
            val result = try {
                (block as Function2<T, Continuation<Any?>, Any?>).invoke(receiver, completion)
            } catch (e: Throwable) {
                // An exception thrown before the first suspension goes to completion as a failure
                // instead of propagating to the caller.
                completion.resumeWith(Result.failure(e))
                return
            }
            // When the block suspends, it resumes completion itself later, so resuming here as
            // well would resume the continuation twice.
            if (result === COROUTINE_SUSPENDED) return
            completion.resumeWith(Result.success(result))
        }


        /**
         * 直接启动挂起块，结果或异常交给 completion
         * @param completion Continuation<Any?>
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun startCoroutineSafely(block: suspend () -> Any?, completion: Continuation<Any?>) {
            // Works like startCoroutineWithReceiver but passes only the continuation, because the
            // block has no receiver.
            val result = try {
                (block as Function1<Continuation<Any?>, Any?>).invoke(completion)
            } catch (e: Throwable) {
                completion.resumeWith(Result.failure(e))
                return
            }
            if (result === COROUTINE_SUSPENDED) return
            completion.resumeWith(Result.success(result))
        }

        /**
         * 加载指定名称的 so 库，成功返回 true
         * @param context Context
         */
        @JvmStatic
        fun loadSoLibrary(context: Context?, name: String?): Boolean {
            try {
                // Any failure, including UnsatisfiedLinkError, is logged and turned into false, so
                // callers never see the throwable.
                System.loadLibrary(name)
                return true
            } catch (e: UnsatisfiedLinkError) {
                Log.e("AppEnv", "load $name failed!")
                e.printStackTrace()
            } catch (e: Exception) {
                Log.e("AppEnv", "load $name failed!")
                e.printStackTrace()
            } catch (e: Throwable) {
                Log.e("AppEnv", "load $name failed!")
                e.printStackTrace()
            }
            return false
        }

        /**
         * getContext - 取 holder 中保存的 Context，holder 为空时返回 null
         * @return Context
         */
        @JvmStatic
        fun getContext(): Context? {
            return holder?.appContext
        }

        @JvmStatic
        fun requireContext(): Context? {
            // Throws NullPointerException when configHolder is unset, and can still return null
            // because the context is read from ConfigCenter.
            Objects.requireNonNull(configHolder)
            return ConfigCenter.context
        }

        /**
         * buildErrorInfo - 构造错误结果
         * @param mark boolean
         * @param status int
         * @param msg String
         * @return ResultInfo
         */
        @JvmStatic
        fun buildErrorInfo(mark: Boolean, status: Int, msg: String?): IRNetwork.ResultInfo {
            val chunk = IRNetwork.ResultInfo()
            var result = IRNetwork.ResultInfo.ErrorType.OTHER_ERROR
            // For example, buildErrorInfo(true, 404, msg) yields HTTP_ERROR with code 404, while
            // mark false yields OTHER_ERROR for any status.
            chunk.setErrorType(run {
                if (mark) {
                    result = IRNetwork.ResultInfo.ErrorType.HTTP_ERROR
                }
                result
            })
            chunk.setErrorCode(status)
            chunk.setErrorMessage(msg)
            return chunk
        }

        /**
         * 请求日志配置，请求与响应都会写入诊断日志
         */
        @JvmStatic
        fun fetchLogConfig(
            appId: String,
            appKey: String,
            clientInfo: ClientInfo,
            isColorState: Boolean,
            version: String
        ): RspGetLogConfig {
            val logConfigRequest = ReqGetLogConfig()
            logConfigRequest.clientInfo = clientInfo
            logConfigRequest.isColorState = isColorState
            // The sequence id and server timestamp are generated fresh on every call, so the
            // signed body differs from one call to the next.
            logConfigRequest.seq = RequestUtil.nextId()
            logConfigRequest.timestamp = RequestUtil.currentServerTime()
            logConfigRequest.version = version
            val requestJson = RequestUtil.toJson(logConfigRequest)
            // The headers are computed from this exact requestJson string, and the same string is
            // posted, so altering the body after this point would make the two disagree.
            val headers: Map<String, String> = RequestUtil.signHeaders(appId, appKey, requestJson)

            val reqLog = "getLogConfig req=$requestJson"
            // Each log call reads LoggerHolder.logger fresh and falls back to android Log.i under
            // the same tag when it is null.
            val logger = LoggerHolder.logger
            if (logger != null) {
                logger.printDiagnoseLog("tddiag.config", reqLog, null)
            } else {
                Log.i("tddiag.config", reqLog)
            }

            // The response body comes back as a string that is logged in full before any parsing
            // is attempted.
            val responseJson = RequestUtil.postJson(
                "log_config/trpc.rconfig.log_task_svr.GetLogConfigService/GetLogConfig",
                headers, requestJson, 0
            )

            val rspLog = "getLogConfig rsp=$responseJson"
            val loggerAdapter = LoggerHolder.logger
            if (loggerAdapter != null) {
                loggerAdapter.printDiagnoseLog("tddiag.config", rspLog, null)
            } else {
                Log.i("tddiag.config", rspLog)
            }

            return try {
                RequestUtil.fromJson(responseJson, RspGetLogConfig::class.java)
            } catch (t: JsonSyntaxException) {
                // Rethrows with the raw response appended to the message, so a payload that fails
                // to parse appears alongside the error.
                throw JsonSyntaxException(t.message + " rsp=" + responseJson)
            }
        }


        /**
         * getProcessName - 获取进程名
         * @return String
         */
        @JvmStatic
        fun getProcessName(): String {
            // A non-empty processAlias always wins, and processName is consulted only when the
            // alias is null or empty.
            if (DataUtils.isNullOrEmpty(processAlias)) {
                // 如果App没有设置ProcessAlias，则尝试取processName中冒号后的部分
                if (!DataUtils.isNullOrEmpty(processName) && processName.contains(":")) {
                    // For example, "app:push" gives "push", and only the first colon matters, so
                    // "a:b:c" gives "b:c".
                    return processName.substring(processName.indexOf(":") + 1)
                }
                // 否则返回空字符串
                return ""
            }
            // 如果App手动设置 ProcessAlias，则返回直接使用
            return processAlias
        }

        /**
         * md5Hex - 对字符串进行md5加密，返回加密后的字符串
         * @param pvBuffer String
         * @return String
         */
        @JvmStatic
        fun md5Hex(pvBuffer: String?): String? {
            // A null or empty input is returned as is, so null maps to null and "" maps to "".
            if (TextUtils.isEmpty(pvBuffer)) {
                return pvBuffer
            }
            var byteData: ByteArray? = null
            try {
                val messageDigest = MessageDigest.getInstance("MD5")
                byteData = messageDigest.digest(pvBuffer!!.toByteArray(StandardCharsets.UTF_8))
            } catch (e: NoSuchAlgorithmException) {
                throw RuntimeException("NoSuchAlgorithmException", e)
            }
            // Two hex characters per digest byte, so the 16-byte MD5 digest yields 32 characters.
            val hexString = StringBuilder(byteData!!.size * 2)
            val bytes = byteData

            for (element in bytes) {
                val c = element.toInt()
                // Masking turns a signed byte into 0 to 255, so byte -1 becomes 255 and prints
                // "ff", while 10 is padded to "0a".
                val d = c and 255
                if (d < 16) {
                    hexString.append("0")
                }
                hexString.append(Integer.toHexString(d))
            }
            return hexString.toString()
        }

        /**
         * 取模，并保证结果非负
         * @param i Int
         * @param mod Int
         * @return Int
         */
        @JvmStatic
        fun append(i: Int, mod: Int): Int {
            var i = i
            // For example, i = -7 and mod = 3 gives -7 % 3 = -1, then -1 + 3 = 2, and mod 0 throws
            // ArithmeticException.
            i %= mod
            if (i < 0) i += mod
            return i
        }

        /**
         * 把 element 并入 current：current 为空时返回 element，已是列表则追加，否则组成新列表
         * @param current Any?
         * @param element Any?
         * @return Any?
         */
        @JvmStatic
        fun appendValue(current: Any?, element: Any?): Any? = when (current) {
            // An ArrayList current is mutated in place and returned as the same instance, while
            // any other non-null value, including other List types, is wrapped with element in a
            // new list. For example, "a" then "b" gives ["a", "b"], and adding "c" appends to that
            // list.
            null -> element
            is ArrayList<*> -> (current as ArrayList<Any?>).apply { add(element) }
            else -> ArrayList<Any?>(4).apply { add(current); add(element) }
        }

        /**
         * md5File - 对文件计算 md5
         * @param file File
         * @return String?
         */
        @JvmStatic
        fun md5File(file: File): String? {
            // Directories and missing paths return null without opening anything.
            if (!file.isFile) return null
            var digest: MessageDigest?
            var `in`: FileInputStream? = null
            val buffer = ByteArray(1024)
            var len: Int
            return try {
                digest = MessageDigest.getInstance("MD5")
                `in` = FileInputStream(file)
                // Reads the file in chunks of up to 1024 bytes and feeds each chunk to the digest
                // until read returns -1.
                while (`in`.read(buffer, 0, 1024).also { len = it } != -1) {
                    digest.update(buffer, 0, len)
                }
                `in`.close()
                try {
                    `in`.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                // Signum 1 keeps the number positive, but toString(16) drops leading zeros, so a
                // digest starting with byte 0x00 prints 30 characters and the loop pads it back to
                // 32.
                val bigInt = BigInteger(1, digest.digest())
                val md5 = StringBuilder(bigInt.toString(16))
                while (md5.length < 32) {
                    md5.insert(0, "0")
                }
                md5.toString()
            } catch (e: Exception) {
                e.printStackTrace()
                try {
                    `in`?.close()
                } catch (ex: IOException) {
                    ex.printStackTrace()
                }
                null
            } catch (t: Throwable) {
                try {
                    `in`?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                throw t
            }
        }
    }
}
