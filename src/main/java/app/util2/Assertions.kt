// Result.Failure is internal to the Kotlin standard library
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util2

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.WebView
import androidx.versionedparcelable.ParcelImpl
import androidx.versionedparcelable.VersionedParcelable
import androidx.webkit.WebViewFeature
import cache.AppCacheHolder
import callback.ViewCallback
import com.bumptech.glide.manager.Lifecycle
import com.bumptech.glide.manager.LifecycleListener
import com.tencent.qqlive.modules.vb.log.IVBLogService
import com.tencent.qqlive.modules.vb.loginservice.IVBLoginService
import com.tencent.qqlive.modules.vb.transportservice.impl.ProbeTarget
import com.tencent.qqlive.modules.vb.transportservice.impl.QuicHostInfo
import com.tencent.qqlive.modules.vb.transportservice.impl.QuicProbeHelper
import com.tencent.rdelivery.reshub.api.ResHubParams
import com.tencent.upgrade.bean.ApkBasicInfo
import com.unity3d.player.R
import view.Logger2
import factory.Factory
import factoryimpl.SizedFactory
import tagging.ResourceJob
import manager.UpgradeManager
import privacy.SensitiveParamConfig
import app.report.HalleyReporter
import resource.ResConfig
import settings.SettingsSource
import app.upgrade.UpgradeSdk
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.net.URI
import java.net.URISyntaxException
import java.util.Arrays
import java.util.Collections
import java.util.Objects
import java.util.zip.GZIPOutputStream
import kotlin.KotlinNullPointerException
import kotlin.Pair
import kotlin.Result
import kotlin.UninitializedPropertyAccessException
import kotlin.reflect.KClass
import org.json.JSONObject

class Assertions() : Lifecycle, ViewCallback, SettingsSource, ProbeTarget {

    /**
     * Both arguments are accepted and ignored; the object is built the same as with the
     * no-argument constructor.
     */
    constructor(helper: QuicProbeHelper?, info: QuicHostInfo?) : this()

    companion object {
        // Written only by loadQimei in this class; it may end up holding null or an empty string
        // when no identifier could be read.
        @JvmField
        var qimei: String? = null

        @JvmField
        var pbManager: com.tencent.qqlive.modules.vb.pb.impl.PbMergedManager? = null
        @JvmField
        var transportManager: com.tencent.qqlive.modules.vb.transportservice.impl.TransportManager? = null
        @JvmField
        var personalizeManager: com.tencent.qqlive.modules.vb.personalize.impl.PersonalizeMergedManager? = null
        // Only read here to choose the log tag in logUpgradeDebug and logUpgradeError: a non-null
        // manager switches both to the UpgradeMgr-prefixed tag.
        @JvmField
        var upgradeManager: UpgradeManager? = null
        @JvmField
        var loginService: IVBLoginService? = null
        @JvmField
        var networkService: com.tencent.qqlive.modules.vb.networkservice.impl.NetworkServiceManager? = null
        @JvmField
        var logger: IVBLogService? = null
        @JvmField
        var appContext: Context? = null

        // Each position in these attribute arrays is the index used to read the matching value
        // from a TypedArray obtained with the array, so reordering entries changes what each index
        // returns.
        @JvmField
        val animatedImageAttrs = intArrayOf(android.R.attr.dither, android.R.attr.visible, android.R.attr.variablePadding, android.R.attr.constantSize, android.R.attr.enterFadeDuration, android.R.attr.exitFadeDuration)

        @JvmField
        val coordinatorLayoutAttrs = intArrayOf(android.R.attr.layout_gravity, R.attr.layout_anchor, R.attr.layout_anchorGravity, R.attr.layout_behavior, R.attr.layout_dodgeInsetEdges, R.attr.layout_insetEdge, R.attr.layout_keyline)

        @JvmField
        val statusBarAttrs = intArrayOf(R.attr.keylines, R.attr.statusBarBackground)

        @JvmField
        val transitionAttrs = intArrayOf(android.R.attr.drawable, android.R.attr.toId, android.R.attr.fromId, android.R.attr.reversible)

        @JvmField
        val idDrawableAttrs = intArrayOf(android.R.attr.id, android.R.attr.drawable)

        // Only the config URL decides, and appInfo is not consulted; the match is case-sensitive,
        // so a URL ending in ".ZIP" or carrying a query after ".zip" gives false.
        @JvmStatic
        fun isZipDownloadConfig(appInfo: ResHubParams, config: ResConfig): Boolean {
            val downloadUrl: String = config.url
            return downloadUrl.endsWith(".zip")
        }

        @JvmStatic
        fun pairToSingletonMap(pair: Pair<*, *>): Map<*, *> {
            // The result is an immutable one-entry map, so callers that try to put or remove get
            // UnsupportedOperationException; null keys and values are kept.
            val singletonMap = Collections.singletonMap(pair.first, pair.second)
            return singletonMap
        }


        // Drops every path segment that equals an entry of list, ignoring case, then swaps the
        // stripped path into address. Example: address "h.com/api/Token/v1?x=1", path
        // "/api/Token/v1" and list ["token"] give path1 "/api/v1" and the result
        // "h.com/api/v1?x=1". Address comes back unchanged when address, path or list is null or
        // empty.
        @JvmStatic
        fun removeMatchingPathSegments(address: String?, path: String?, list: List<String>?): String? {
            var address2 = address
            if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(path) && list != null && !list.isEmpty()) {
                var path1: String = path!!
                var containsSensitive = false
                val pathSegments = path.split("/")
                val iterator = list.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    for (segment in pathSegments) {
                        if (!TextUtils.isEmpty(segment) && segment.equals(item, ignoreCase = true)) {
                            containsSensitive = true
                            // String.replace removes every occurrence of "/segment" in the running
                            // copy, using the segment's own case, so repeats of the same segment
                            // all go in one pass.
                            path1 = path1.replace("/$segment", "")
                        }
                    }
                }
                if (containsSensitive) {
                    val logMessage = { address }
                    // Only when something was removed, DebugConfig.config must be non-null;
                    // requireNonNull throws NullPointerException otherwise, which normalizeAddress
                    // catches and logs.
                    Objects.requireNonNull(com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig.config)
                }
                // Changes address only when path occurs literally inside it, and replace swaps
                // every such occurrence.
                address2 = address!!.replace(path, path1)
            }
            return address2
        }

        // Returns true when HalleyReporter.report returns normally and false after printing any
        // Throwable it raised, so callers never see the exception. The cast is unchecked: keys and
        // values are not verified to be strings.
        @JvmStatic
        fun reportEvent(tag: String?, throwable: Boolean, map: Map<*, *>?, hasReport: Boolean, hasExpt: Boolean): Boolean {
            try {
                @Suppress("UNCHECKED_CAST")
                HalleyReporter.instance.report(tag, throwable, map as MutableMap<String, String>?, hasReport, hasExpt)
                return true
            } catch (th: Throwable) {
                th.printStackTrace()
                return false
            }

        }

        // Returns null only for a null job; otherwise a new HashMap, possibly empty. job.params go
        // in first and paramSource entries second, so on a shared key the paramSource value wins,
        // e.g. params {a=1} and source {a=2} give {a=2}.
        @JvmStatic
        fun mergeParams(job: ResourceJob?): Map<String, Any>? {
            if (job == null) {
                return null
            }
            val hashMap = HashMap<String, Any>()
            if (!AppCacheHolder.isEmpty(job.params)) {
                hashMap.putAll(job.params)
            }
            val map = job.paramSource?.toMap()
            if (!AppCacheHolder.isEmpty(map)) {
                hashMap.putAll(map!!)
            }
            return hashMap
        }

        // Null when the job is null, it has no header map, or str is not a key in it.
        @JvmStatic
        fun getHeader(job: ResourceJob?, str: String?): Any? {
            if (job == null) {
                return null
            }
            val map = job.headers
            return map?.let { it[str] }
        }

        @JvmStatic
        fun getAppId(job: ResourceJob?): String? {
            return if (job == null) {
                null
            } else job.appId
        }

        @JvmStatic
        fun getAppVersion(job: ResourceJob?): String? {
            return if (job == null) {
                null
            } else job.appVersion
        }

        @JvmStatic
        fun getToken(job: ResourceJob?): String? {
            return if (job == null) {
                null
            } else job.token
        }

        // False for a null job and for an appId that is null or "".
        @JvmStatic
        fun hasNonEmptyAppId(job: ResourceJob?): Boolean {
            return if (job == null) {
                false
            } else !TextUtils.isEmpty(getAppId(job))
        }

        // An empty or null key returns null before the job is even checked.
        @JvmStatic
        fun getExtra(job: ResourceJob?, str: String?): Any? {
            if (TextUtils.isEmpty(str)) {
                return null
            }
            if (job == null) {
                return null
            }
            val map = job.extras
            return map?.let { it[str] }
        }


        @JvmStatic
        fun normalizeAddress(address: String?): String {
            var address: String = address ?: ""
            if (TextUtils.isEmpty(address)) {
                return ""
            }
            if (Logger2.isIPv6Literal(address)) {
                return "http://[$address]"
            }
            if (Logger2.parseIPv4(address) != null) {
                return "http://$address"
            }
            if (!TextUtils.isEmpty(address)) {
                val lastIndexOf = address.lastIndexOf(':')
                var ipv6Address = ""
                if (lastIndexOf > 0 && lastIndexOf < address.length - 1) {
                    val substring = address.substring(0, lastIndexOf)
                    val substring2 = address.substring(lastIndexOf)
                    var innerHost = ""
                    // The also call stores the bracket-free host in innerHost while passing it to
                    // the check, so the built string uses exactly the value that was checked.
                    if (substring.startsWith("[") && substring.endsWith("]") && Logger2.isIPv6Literal(substring.substring(1, substring.length - 1).also { innerHost = it })) {
                        ipv6Address = "http://[$innerHost]$substring2"
                    } else if (Logger2.parseIPv4(substring) != null) {
                        ipv6Address = "http://$substring$substring2"
                    }
                }
                if (!TextUtils.isEmpty(ipv6Address)) {
                    return ipv6Address
                }
            }
            var url: URI? = null
            try {
                url = URI(address)
            } catch (e: URISyntaxException) {
                e.printStackTrace()
                com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig.logger.e("NXNetwork_Transport_AddressAssist", "error uri:$address", e)
            }

            // An address that fails URI parsing is returned as it was, without the sensitive-value
            // removal or the https prefix.
            if (url == null) {
                return address
            }
            val scheme = url.scheme
            if (!TextUtils.isEmpty(scheme) && address.startsWith("$scheme://")) {
                address = address.substring("$scheme://".length)
            }
            val path: String? = url.path
            try {
                // Any failure in this block leaves address as far as it got: if path removal
                // succeeds and query stripping throws, the stripped path is kept and only the
                // error is logged.
                val sensitiveParams = SensitiveParamConfig.getParams()
                // Stays empty here, so only the sensitive names take effect in stripQueryParams.
                val exemptedParams = ArrayList<String>()
                Objects.requireNonNull(com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig.config)
                address = removeMatchingPathSegments(address, path, sensitiveParams)!!
                address = stripQueryParams(address, sensitiveParams, exemptedParams)
            } catch (e2: Throwable) {
                com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig.logger.e("NXNetwork_Transport_AddressAssist", "remove sensitive param fail", e2)
            }
            // This check sits outside the try, so a null DebugConfig.config throws
            // NullPointerException out of normalizeAddress instead of producing a result.
            Objects.requireNonNull(com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig.config)
            return "https://$address"
        }

        // For each sensitive name it removes pairs keyed by that name and pairs whose value is
        // that name; extraParams only remove pairs whose value matches. Names are put into the
        // patterns unescaped, so regex characters in them act as regex syntax.
        @JvmStatic
        fun stripQueryParams(input: String, sensitiveParams: List<String>, extraParams: List<String>): String {
            var input: String = input
            // Trailing empty pieces are dropped before counting, so "h.com/a?" counts as one piece
            // and is returned unchanged, while "h.com/a?x=1" counts two.
            if (input.split("\\?".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().size < 2) {
                return input
            }
            for (str in sensitiveParams) {
                // Order matters: the first pattern turns "?token=1&x=2" into "?x=2" before the "&"
                // forms run; "h/p?a=1&token=2" loses "&token=2" through the second, and
                // "h/p?a=token&b=1" becomes "h/p?b=1" through the third. A value pattern must end
                // at "&" or the end of the string, so a value that only starts with the name is
                // kept.
                input = input.replace(Regex("\\?$str=[^&]*&?"), "?").replace(Regex("&$str=[^&]*"), "").replace(Regex("\\?[^&]*=$str&"), "?")
                    .replace(Regex("\\?[^&]*=$str$"), "").replace(Regex("&[^&]*=$str&"), "&").replace(Regex("&[^&]*=$str$"), "")
            }
            for (str2 in extraParams) {
                input = input.replace(Regex("\\?[^&]*=$str2&"), "?").replace(Regex("\\?[^&]*=$str2$"), "").replace(Regex("&[^&]*=$str2&"), "&")
                    .replace(Regex("&[^&]*=$str2$"), "")
            }
            return input
        }

        // Uses reflection so the new array keeps the runtime component type of array, e.g. a
        // String[] gives a String[] of length i, not an Object[].
        @JvmStatic
        fun newArrayOfSameType(array: Array<Any?>, i: Int): Array<Any?> {
            val instance = java.lang.reflect.Array.newInstance(array.javaClass.componentType, i)
            return instance as Array<Any?>
        }

        @JvmStatic
        fun setNullAt(array: Array<Any?>, i: Int) {
            array[i] = null
        }

        // Negative sizes are rejected with IllegalArgumentException; zero gives an empty array.
        @JvmStatic
        fun arrayOfNulls(i: Int): Array<Any?> {
            if (i < 0) {
                throw IllegalArgumentException("capacity must be non-negative.".toString())
            }
            return kotlin.arrayOfNulls<Any>(i)
        }

        // Clears positions from i inclusive to i2 exclusive; nothing happens when i >= i2, and an
        // index past the array end throws ArrayIndexOutOfBoundsException.
        @JvmStatic
        fun fillNullRange(objArr: Array<Any?>, i: Int, i2: Int) {
            var i = i
            while (i < i2) {
                setNullAt(objArr, i)
                i += 1
            }
        }

        // Follows the Collection.toArray(array) contract: a too-small array is replaced by a new
        // one of the same component type and exactly the collection's size, and a larger one gets
        // null right after the last copied element. Example: three items into a length-5 array
        // give [a, b, c, null, old value].
        @JvmStatic
        fun collectionToArray(collection: Collection<*>, objArr: Array<Any?>): Array<Any?> {
            var objArr = objArr
            val size = collection.size
            if (objArr.size < size) {
                objArr = newArrayOfSameType(objArr, size)
            }
            copyIterableToArray(collection, objArr)
            if (objArr.size > size) {
                objArr[size] = null
            }
            return objArr
        }

        // Throws NullPointerException, while checkNotNullArgument throws IllegalArgumentException
        // with the same message; both trim this class's frames from the trace first.
        @JvmStatic
        fun checkNotNullParameter(obj: Any?, str: String) {
            if (obj == null) {
                val exc = NullPointerException(parameterNullMessage(str))
                cleanStackTrace(exc, Assertions::class.java.getName())
                throw exc
            }
        }

        @JvmStatic
        fun checkNotNullArgument(obj: Any?, str: String) {
            if (obj == null) {
                val exc = IllegalArgumentException(parameterNullMessage(str))
                cleanStackTrace(exc, Assertions::class.java.getName())
                throw exc
            }
        }

        // Checks only the first i elements and returns the same array; the first null found throws
        // with a message such as "at index 2".
        @JvmStatic
        fun checkAllElementsNotNull(array: Array<Any?>, i: Int): Array<Any?> {
            var index = 0
            while (index < i) {
                checkElementNotNull(array[index], index)
                index += 1
            }
            return array
        }

        @JvmStatic
        fun checkElementNotNull(obj: Any?, index: Int): Any {
            if (obj == null) {
                throw NullPointerException("at index $index")
            }
            return obj
        }

        // Tries three sources in turn, each only when the previous gave null or "":
        // Application.getProcessName on API 28 and up, then the hidden
        // ActivityThread.currentProcessName through reflection, then the running-process list
        // matched on this pid. Errors are logged and fall through; if nothing matches, "" is
        // returned.
        @JvmStatic
        fun getCurrentProcessName(context: Context): String? {
            var str: String? = ""
            var processNameByExternalMethod: String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Application.getProcessName()
            } else {
                ""
            }
            if (TextUtils.isEmpty(processNameByExternalMethod)) {
                processNameByExternalMethod = null
                try {
                    val declaredMethod = Class.forName("android.app.ActivityThread", false, Application::class.java.classLoader).getDeclaredMethod("currentProcessName")
                    declaredMethod.isAccessible = true
                    val invoke = declaredMethod.invoke(null)
                    if (invoke is String) {
                        processNameByExternalMethod = invoke
                    }
                } catch (e: Throwable) {
                    Log.w("ProcessUtils", "getCurrentProcessNameByActivityThread error", e)
                }
            }
            if (TextUtils.isEmpty(processNameByExternalMethod)) {
                try {
                    val runningAppProcesses = (context.getSystemService("activity") as ActivityManager).getRunningAppProcesses()
                    if (runningAppProcesses != null) {
                        val myPid = android.os.Process.myPid()
                        for (runningAppProcessInfo in runningAppProcesses) {
                            if (runningAppProcessInfo.pid == myPid) {
                                str = runningAppProcessInfo.processName
                                break
                            }
                        }
                    }
                } catch (e: Exception) {
                    Log.w("ProcessUtils", "getCurrentProcessNameByActivityManager error ", e)
                }

                // str keeps its initial "" when the list is null or no entry has this process's
                // pid.
                processNameByExternalMethod = str
            }
            return processNameByExternalMethod
        }

        // Builds "<downloads dir>/<apkName>" under the app's external files directory;
        // getExternalFilesDir returns null when shared storage is unavailable, and then "" is
        // returned.
        @JvmStatic
        fun getApkFilePath(apkInfo: ApkBasicInfo): String {
            val fileName = apkInfo.apkName
            val file = UpgradeSdk.getInstance().context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            return if (file == null) {
                ""
            } else file!!.absolutePath + File.separator + fileName
        }

        // The tag depends only on whether upgradeManager is set at call time; the text is "tag :
        // message", with "null" standing in for a missing part.
        @JvmStatic
        fun logUpgradeDebug(tag: String?, message: String?) {
            val text = "$tag : $message"
            if (upgradeManager != null) {
                Log.d("UpgradeMgrUpgradeCommonTag", text)
            } else {
                Log.d("UpgradeCommonTag", text)
            }
        }

        @JvmStatic
        fun logUpgradeError(tag: String?, message: String?) {
            val text = "$tag : $message"
            if (upgradeManager != null) {
                Log.e("UpgradeMgrUpgradeCommonTag", text)
            } else {
                Log.e("UpgradeCommonTag", text)
            }
        }

        // The SDK classes are looked up by name, so the app also runs when they are absent; any
        // failure is caught. The keyed lookup is tried first. The keyless one is tried only when
        // the first gives a null or empty string, and it then overwrites qimei.
        @JvmStatic
        fun loadQimei(context: Context?, appKey: String?) {
            var qimeiNew: String? = ""
            var qimei36: String?
            if (context != null) {
                try {
                    val beaconClass = context.classLoader.loadClass("com.tencent.beacon.event.open.BeaconReport")
                    val beacon = beaconClass.getMethod("getInstance").invoke(null)
                    val qimeiInfo = beaconClass.getMethod("getQimei", String::class.java).invoke(beacon, appKey)
                    qimei36 = context.classLoader.loadClass("com.tencent.qimei.sdk.Qimei").getMethod("getQimei36")
                        .invoke(qimeiInfo) as String?
                } catch (e: Throwable) {
                    e.printStackTrace()
                    qimei36 = ""
                }
            } else {
                qimei36 = ""
            }
            qimei = qimei36
            if (qimei36.isNullOrEmpty()) {
                if (context != null) {
                    try {
                        val beaconClass = context.classLoader.loadClass("com.tencent.beacon.event.open.BeaconReport")
                        val beacon = beaconClass.getMethod("getInstance").invoke(null)
                        val qimeiInfo = beaconClass.getMethod("getQimei").invoke(beacon)
                        qimeiNew = context.classLoader.loadClass("com.tencent.beacon.qimei.Qimei")
                            .getMethod("getQimeiNew").invoke(qimeiInfo) as String?
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
                // If the keyless lookup fails or context is null, qimeiNew keeps its initial "" so
                // qimei ends as "" rather than null; null remains only when getQimeiNew itself
                // returns null.
                qimei = qimeiNew
            }
        }

        // Reads a value stored as a Bundle under key that itself holds a ParcelImpl under "a". A
        // missing entry gives null; a wrong type at either level raises a RuntimeException
        // (ClassCastException or IllegalArgumentException) that the catch also turns into null.
        @JvmStatic
        fun readParcelFromBundle(bundle: Bundle, key: String?): VersionedParcelable? {
            try {
                val storage = bundle.getParcelable<Parcelable>(key) as Bundle?
                if (storage == null) {
                    return null
                }
                // The inner bundle gets this class's loader before its first read, since
                // unparceling the ParcelImpl needs a loader that can find the app's classes.
                storage.classLoader = Assertions::class.java.classLoader
                val parcelable = storage.getParcelable<Parcelable>("a")
                if (parcelable !is ParcelImpl) {
                    throw IllegalArgumentException("Invalid parcel")
                }
                return parcelable.getVersionedParcel()
            } catch (e: RuntimeException) {
                return null
            }

        }

        // Unlike checkNotNullExpression, the message is used as given, with no " must not be null"
        // added.
        @JvmStatic
        fun requireNonNullMessage(obj: Any?, message: String?) {
            if (obj == null) {
                val exc = NullPointerException(message)
                cleanStackTrace(exc, Assertions::class.java.getName())
                throw exc
            }
        }

        // A null feature name throws NullPointerException from the !! before the WebView check
        // runs.
        @JvmStatic
        fun isFeatureEnabled(feature: String?): Boolean {
            return WebViewFeature.isFeatureSupported(feature!!)
        }

        // Writes items from index 0 in iteration order and relies on objArr being long enough; one
        // item too many throws ArrayIndexOutOfBoundsException. Slots past the last item are left
        // as they were.
        @JvmStatic
        fun copyIterableToArray(iterable: Iterable<*>, objArr: Array<Any?>): Array<Any?> {
            var index = 0
            val iterator = iterable.iterator()
            while (iterator.hasNext()) {
                val e = iterator.next()
                objArr[index++] = e
            }
            return objArr
        }

        // Turns an expected entry count into a hash map capacity that stays under the 0.75 load
        // factor. Negative input is returned unchanged and below 3 adds one, e.g. 2 gives 3, while
        // 10 gives 10 / 0.75 + 1 = 14.33, truncated to 14. From 2^30 up the result is
        // Integer.MAX_VALUE.
        @JvmStatic
        fun calculateCapacity(i: Int): Int {
            var i = i
            if (i < 0) {
                return i
            }
            i = if (i < 3) {
                i + 1
            } else if (i < 1073741824) {
                (i / 0.75f + 1.0f).toInt()
            } else {
                Integer.MAX_VALUE
            }
            return i
        }

        // Each call builds a new SizedFactory with the argument 4; no instance is shared between
        // callers.
        @JvmStatic
        fun newDefaultFactory(): Factory {
            return SizedFactory(4)
        }

        // Both throwInline variants throw UnsupportedOperationException on every call and never
        // return.
        @JvmStatic
        fun throwInlineOnlyVoid() {
            throw UnsupportedOperationException("This function has a reified type parameter and thus can only be inlined at compilation time, not called directly.")
        }

        @JvmStatic
        fun throwInlineOnlyBoolean() {
            throw UnsupportedOperationException("This function has a reified type parameter and thus can only be inlined at compilation time, not called directly.")
        }

        // Throws KotlinNullPointerException with no message, after trimming this class's frames
        // from its trace.
        @JvmStatic
        fun throwKotlinNpe() {
            val npe = KotlinNullPointerException()
            cleanStackTrace(npe, Assertions::class.java.getName())
            throw npe
        }

        // Throws IllegalStateException, while checkNotNullExpression throws NullPointerException
        // with the same "<message> must not be null" text.
        @JvmStatic
        fun checkNotNullValue(value: Any?, message: String?) {
            if (value == null) {
                val exc = IllegalStateException("$message must not be null")
                cleanStackTrace(exc, Assertions::class.java.getName())
                throw exc
            }
        }

        // Returns non-primitive classes unchanged and maps each of the nine primitive types, void
        // included, to its wrapper, e.g. int to java.lang.Integer and void to java.lang.Void.
        @JvmStatic
        fun toBoxedClass(kClass: KClass<*>): Class<*> {
            var cls: Class<*> = kClass.java
            if (!cls.isPrimitive) {
                return cls
            }
            when (cls.name) {
                "double" -> cls = Double::class.javaObjectType
                "int" -> cls = Int::class.javaObjectType
                "byte" -> cls = Byte::class.javaObjectType
                "char" -> cls = Char::class.javaObjectType
                "long" -> cls = Long::class.javaObjectType
                "void" -> cls = Void::class.java
                "boolean" -> cls = Boolean::class.javaObjectType
                "float" -> cls = Float::class.javaObjectType
                "short" -> cls = Short::class.javaObjectType
            }
            return cls
        }

        @JvmStatic
        fun throwUninitializedProperty(str: String?) {
            val exc = UninitializedPropertyAccessException("lateinit property " + str + " has not been initialized")
            cleanStackTrace(exc, Assertions::class.java.getName())
            throw exc
        }

        // Removes every frame up to and including the last one whose class name equals className.
        // Example: frames [Assertions, Assertions, Foo.bar, Main] become [Foo.bar, Main]. If no
        // frame matches, i stays -1 and the full trace is kept. Only exact name matches count, so
        // frames of a nested class such as the companion are not treated as this class.
        @JvmStatic
        fun cleanStackTrace(exc: Throwable, className: String): Throwable {
            val stackTrace = exc.getStackTrace()
            val length = stackTrace.size
            var i = -1
            for (i2 in 0 until length) {
                if (className == stackTrace[i2].getClassName()) {
                    i = i2
                }
            }
            // The exception is changed in place and also returned, so callers can throw the result
            // directly.
            exc.setStackTrace(Arrays.copyOfRange(stackTrace, i + 1, length) as Array<StackTraceElement>)
            return exc
        }

        @JvmStatic
        fun checkNotNullExpression(value: Any?, message: String?) {
            if (value == null) {
                val exc = NullPointerException("$message must not be null")
                cleanStackTrace(exc, Assertions::class.java.getName())
                throw exc
            }
        }

        @JvmStatic
        fun checkNotNullNoMessage(value: Any?) {
            if (value == null) {
                val exc = NullPointerException()
                cleanStackTrace(exc, Assertions::class.java.getName())
                throw exc
            }
        }

        // Two nulls count as equal; a null and a non-null value never do.
        @JvmStatic
        fun equalsNullable(a: String?, b: String?): Boolean {
            return if (a != null) a == b else b == null
        }

        // Throws the stored exception when value is a Result.Failure, the boxed form createFailure
        // produces; any other value, null included, passes through silently.
        @JvmStatic
        fun throwOnFailure(value: Any?) {
            if (value is Result.Failure) {
                throw value.exception
            }
        }

        @JvmStatic
        fun createFailure(th: Throwable): Any {
            return Result.Failure(th)
        }

        @JvmStatic
        fun equalsSafe(obj: Any?, obj2: Any?): Boolean {
            return obj == obj2
        }

        // Keeps each value as JSONObject.get returns it, so nested objects and arrays stay
        // JSONObject and JSONArray, and JSON null becomes JSONObject.NULL rather than null. Any
        // parse failure is logged and gives null.
        @JvmStatic
        fun jsonToMap(jsonStr: String?): Map<*, *>? {
            try {
                val jsonObject = JSONObject(jsonStr)
                val iterator = jsonObject.keys()
                val hashMap = HashMap<String, Any?>()
                while (iterator.hasNext()) {
                    val str = iterator.next()
                    hashMap[str] = jsonObject.get(str)
                }
                return hashMap
            } catch (th: Throwable) {
                Logger2.logErrorLocal("JsonUtils", "getMapForJson $th")
                return null
            }

        }

        // Returns "" rather than throwing when the map cannot be turned into JSON, so callers
        // cannot tell a failure from an empty result by exception.
        @JvmStatic
        fun mapToJson(map: Map<*, *>?): String {
            var jSONObject: String
            try {
                jSONObject = JSONObject(map).toString()

                return jSONObject
            } catch (th: Throwable) {
                Logger2.logErrorLocal("JsonUtils", "getJsonFromMap $th")
                jSONObject = ""
                return ""
            }

        }

        // Compresses in 4096-byte chunks; null or empty input gives null, and so does any
        // IOException. Example: 10000 bytes are written as 4096, 4096 and 1808, and the loop ends
        // when read returns -1.
        @JvmStatic
        fun gzipCompress(input: ByteArray?): ByteArray? {
            var input = input
            if (isByteArrayEmpty(input)) {
                return null
            }
            var readBytes = 0
            val byteArrayInputStream = ByteArrayInputStream(input!!)
            val byteArrayOutputStream = ByteArrayOutputStream()
            try {
                val gZIPOutputStream = GZIPOutputStream(byteArrayOutputStream)
                input = ByteArray(4096)
                while (true) {
                    readBytes = byteArrayInputStream.read(input)
                    if (readBytes <= 0) {
                        break
                    }
                    try {
                        gZIPOutputStream.write(input, 0, readBytes)
                    } catch (e: IOException) {
                        e.printStackTrace()
                        return null
                    }

                }
                // finish writes the gzip trailer; reading the output buffer before it would give
                // an incomplete stream.
                gZIPOutputStream.finish()
                gZIPOutputStream.close()
                input = byteArrayOutputStream.toByteArray()
            } catch (e2: IOException) {
                e2.printStackTrace()
                return null
            }

            return input
        }

        @JvmStatic
        fun isByteArrayEmpty(bArr: ByteArray?): Boolean {
            return bArr == null || bArr.size <= 0
        }

        // Throws only when i exceeds i2; i equal to i2 is allowed, as for an exclusive end index.
        @JvmStatic
        fun checkToIndex(i: Int, i2: Int) {
            if (i > i2) {
                throw IndexOutOfBoundsException("toIndex ($i) is greater than size ($i2).")
            }
        }

        @JvmStatic
        fun isNullOrEmptySequence(charSequence: CharSequence?): Boolean {
            return charSequence == null || charSequence.length == 0
        }

        // Shorter lengths truncate and longer ones pad with nulls; a negative length throws
        // NegativeArraySizeException.
        @JvmStatic
        fun copyOfArray(array: Array<Any?>, i: Int): Array<Any?> {
            val copyOf = Arrays.copyOf(array, i)
            return copyOf
        }

        // A null string or value appears as the text "null", e.g. (null, 5) gives "null5".
        @JvmStatic
        fun stringPlus(string1: String?, any: Any?): String {
            return "$string1$any"
        }

        // Reads the fifth element of the current thread's stack trace to name the method; which
        // frame that is depends on how many calls sit between the check and this method, so adding
        // or removing a wrapper changes the method named in the message.
        @JvmStatic
        fun parameterNullMessage(parameterName: String?): String {
            val frame = Thread.currentThread().stackTrace[4]
            val methodName = frame.className + "." + frame.methodName
            return "Parameter specified as non-null is null: method $methodName, parameter $parameterName"
        }

        // Null is ignored. A directory is first emptied through deleteRecursively, which calls
        // back here for each child, and then deleted itself. Existence is read before the delete
        // so that a failed delete of a missing file gives FileNotFoundException and of an existing
        // one IOException.
        @JvmStatic
        @Throws(IOException::class)
        fun deleteFile(file: File?) {
            if (file == null) {
                return
            }

            if (file.isDirectory()) {
                deleteRecursively(file)
            }

            val didExist = file.exists()
            if (!file.delete()) {
                if (!didExist) {
                    throw FileNotFoundException("File does not exist: $file")
                }
                throw IOException("Unable to delete file: $file")
            }
        }

        // A missing path or a plain file throws IllegalArgumentException. Deleting continues past
        // failed children; only the last IOException is rethrown after all were tried, and earlier
        // ones are only logged.
        @JvmStatic
        fun deleteRecursively(directory: File) {
            if (!directory.exists()) {
                throw IllegalArgumentException("$directory does not exist")
            }

            if (!directory.isDirectory()) {
                throw IllegalArgumentException("$directory is not a directory")
            }

            var exception: IOException? = null

            var children: Array<File>? = null

            try {
                children = directory.listFiles()
            } catch (e: Error) {
                Log.e("Debug_FileUtils", Log.getStackTraceString(e))
            }
            if (children == null) {
                throw IOException("Failed to list contents of $directory")
            }

            val length = children.size

            for (index in 0 until length) {
                val child = children[index]

                try {
                    deleteFile(child)
                } catch (e: IOException) {
                    exception = e
                    Log.e("Debug_FileUtils", Log.getStackTraceString(e))
                }

            }

            if (exception != null) {
                throw exception
            }
        }

        // Null is ignored, and any Exception from close is printed and swallowed.
        @JvmStatic
        fun closeQuietly(closeable: Closeable?) {
            try {
                if (closeable == null) {
                    return
                }

                closeable!!.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        @JvmStatic
        fun compareInts(a: Int, b: Int): Int {
            return if (a < b) -1 else if (a == b) 0 else 1
        }

        // Only the platform WebView and the second WebView type get the URL; any other object,
        // null included, is ignored without error.
        @JvmStatic
        fun loadUrlInWebView(webView: Any?, url: String) {
            if (webView is WebView) {
                webView.loadUrl(url)
            } else if (webView is com.tencent.smtt.sdk.WebView) {
                webView.loadUrl(url)
            }
        }
    }

    fun getDefaultInt(): Int {
        return 0
    }

    fun isDisabled(): Boolean {
        return false
    }

    /**
     * The listener is started as soon as it is added and no reference to it is kept, so
     * removeListener has nothing to undo.
     */
    override fun addListener(lifecycle: LifecycleListener) {
        lifecycle.onStart()
    }
    override fun removeListener(lifecycle: LifecycleListener) {
    }
    override fun onViewAction(view: View?, int: Int) {

    }

    fun nullToEmpty(str: String?): String {
        return str ?: ""
    }

}
