/*
 * Bridges a Flutter method channel named "SVMethodChannel" to native Android services.
 * Construction registers the instance as its own handler, so every call from Dart arrives in
 * onMethodCall, which picks a branch by method name and answers through the given Result. Branches
 * share state with the rest of the app: the logged-in account from the login proxy, a key-value
 * store holding per-user invite flags and the server environment type, and the top activity for
 * window and orientation changes. Names not listed get notImplemented.
 */
package app.resource

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.Window
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.activity.ActivityStack
import app.login.wrapper.LoginWrapperProxy
import com.tencent.qqlive.log.Logger
import com.tencent.qqlive.modules.vb.pb.impl.PbRequestSender
import com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig
import com.tencent.storyverse.network.utils.CyneRexUtils
import com.tencent.storyverse.qimei.SVQimeiService
import com.tencent.storyverse.utils.EnvConfig
import com.tencent.storyverse.utils.rootPath
import com.tencent.tddiag.core.TDosDiagnoseCore
import com.tencent.tddiag.upload.UploadTask
import common.AppContextProvider
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kvstore.KvStore
import java.io.File

/**
 * Extending MethodChannel means creating this object with a messenger opens the channel itself,
 * and the Dart side must use the identical channel name.
 */
class SvMethodChannelPlugin(binaryMessenger: BinaryMessenger) : MethodChannel(binaryMessenger, "SVMethodChannel"),
    MethodChannel.MethodCallHandler {

    init {
        // Registering here means calls can be delivered as soon as construction finishes; without
        // it this class would never see any invocation.
        setMethodCallHandler(this)

    }

    override fun onMethodCall(
        call: MethodCall,
        result: MethodChannel.Result
    ) {
        // Matching is on the exact, case-sensitive method string.
        when (call.method) {
            "fetchQimei36" -> {
                result.success(SVQimeiService.getQimei())
            }
            "setClipboardData" -> {
                val arguments = call.arguments
                if (arguments is Map<*, *>) {
                    // toString on a missing key gives the text "null", so a map without
                    // clipboardContentData copies those four letters rather than failing.
                    val text = arguments["clipboardContentData"].toString()
                    val clipboard: ClipboardManager =
                        AppContextProvider.getContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // "Label" is only the clip's description label; the copied content is text.
                    val clip: ClipData = ClipData.newPlainText("Label", text)
                    clipboard.setPrimaryClip(clip)
                    result.success(true)
                } else {
                    // Non-map arguments reply false, so Dart can tell that nothing was copied.
                    result.success(false)
                }
            }
            "exitApp" -> {
                ActivityStack.killApp()
            }
            "fetchAPPVersion" -> {
                // A fixed string is returned, whatever package version is installed.
                result.success("1.0.20.10179")
            }
            "isDebug" -> {
                // Always false here, independent of DebugConfig.isDebug, which uploadLogs checks.
                result.success(false)
            }
            "refreshCachedUser" -> {
                // With no logged-in account, the method replies with null to Flutter and
                // stores nothing.
                val userInfo = LoginWrapperProxy.INSTANCE.loginAccountInfo ?: run {
                    result.success(null)
                    // This return leaves onMethodCall from inside the inline run block, so result
                    // is not answered a second time below.
                    return
                }
                val videoUserId = userInfo.videoUserId
                Log.d(
                    "SVChannelMethodPlugin",
                    "[refreshCachedUser] arguments:${call.arguments}, $videoUserId"
                )
                // The flag is set to true whenever an account is logged in, whatever the
                // arguments; for user id 42 the key is "key_user_has_invited_42".
                KvStore.componentKv.putBoolean("key_user_has_invited_" + videoUserId, true, false)
                val arguments = call.arguments
                if (arguments is Map<*, *>) {
                    // As with the clipboard, a missing channelID is stored as the text "null".
                    val channelID = arguments["channelID"].toString()
                    briviro.SVChannelIdHelper.setChannelId(channelID, videoUserId)
                }
                result.success(null)
            }
            "currentUserHasInvited" -> {
                val nullable = LoginWrapperProxy.INSTANCE.loginAccountInfo
                val videoUserId = nullable?.videoUserId
                // With no account, videoUserId is null and the key becomes
                // "key_user_has_invited_null", which refreshCachedUser does not write when nobody
                // is logged in, so the lookup falls back to false.
                val key = "key_user_has_invited_" + videoUserId
                val isHasInvitedCache = KvStore.componentKv.mmkv.getBoolean(key, false)
                Log.d(
                    "SVChannelMethodPlugin",
                    "[currentUserHasInvited] videoUserId:$videoUserId, isHasInvitedCache: $isHasInvitedCache"
                )
                result.success(isHasInvitedCache)
            }

            "currentUserChannelId" -> {
                val userInfo = LoginWrapperProxy.INSTANCE.loginAccountInfo
                val videoUserId = userInfo?.videoUserId
                // Dart receives an empty string rather than null when no account is logged in.
                val currentChannelId = if (videoUserId != null) {
                    briviro.SVChannelIdHelper.getChannelId(videoUserId)
                } else {
                    ""
                }
                Log.d("SVChannelMethodPlugin", "[currentChannelId] currentChannelId:$currentChannelId")
                result.success(currentChannelId)
            }
            "setFullScreen" -> {
                val arguments = call.arguments
                if (arguments !is Map<*, *>) {
                    return
                }
                // A missing or non-boolean isFullScreen makes this cast throw, so the call fails
                // before any window change.
                val isFullScreen = arguments["isFullScreen"] as Boolean
                val isFullScreenNew = isFullScreen
                if (ActivityStack.topActivity != null) {
                    val activity = ActivityStack.topActivity
                    if (activity != null) {
                        val window: Window = activity.window
                        if (isFullScreenNew) {
                            // Content is first laid out behind the system bars, then the bars in
                            // the given mask are hidden with the given behavior.
                            WindowCompat.setDecorFitsSystemWindows(window, false)
                            val mController = WindowInsetsControllerCompat(window, window.decorView)
                            mController.hide(7)
                            mController.setSystemBarsBehavior(2)
                        } else {
                            // Restoring fitting to the bars and showing the same mask reverses the
                            // full-screen branch.
                            WindowCompat.setDecorFitsSystemWindows(window, true)
                            val mController = WindowInsetsControllerCompat(window, window.decorView)
                            mController.show(7)
                        }
                    }
                }
                val activity = ActivityStack.topActivity ?: return
                // Orientation follows the same flag: landscape for full screen, portrait
                // otherwise.
                activity.requestedOrientation =
                    if (isFullScreenNew) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

            }
            "saveVideoToLocal" -> {
                val arguments = call.arguments
                if (arguments !is Map<*, *>) {
                    result.success(false)
                    return
                }
                var ret: Boolean = false
                // A missing src becomes "null", which is non-empty, so it reaches the exists
                // check, logs an error and replies false.
                var srcPath = arguments["src"].toString()
                if (srcPath.isNotEmpty()) {
                    val file = File(srcPath)
                    if (!file.exists()) {
                        Log.e("ResourceUtils", "saveVideoToLocal: src file doesn't exist: $srcPath")
                    } else {
                        // Below Android 10 the file is copied into rootPath; from Android 10 on it
                        // goes through a MediaStore insert instead.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            // For a source "/a/b/clip.mp4" the destination is rootPath followed by
                            // "/clip.mp4".
                            val destPath = rootPath + "/" + file.name
                            Log.d("ResourceUtils", "destPath: $destPath")
                            val srcFile = File(srcPath)
                            val destFile = File(destPath)
                            ret = if (!srcFile.exists()) {
                                Log.e("ResourceUtils", "copyFile: src file doesn't exist: $srcPath")
                                false
                            } else {
                                destFile.exists()
                                try {
                                    // Overwrite is true, so an existing file with the same name in
                                    // rootPath is replaced.
                                    srcFile.copyTo(destFile, true)
                                    true
                                } catch (e: Exception) {
                                    Log.e("ResourceUtils", "copy file error: ${e.message}")
                                    false
                                }
                            }
                            if (ret) {
                                // The media scan runs only after a successful copy, so the gallery
                                // index sees the new file.
                                MediaScannerConnection.scanFile(
                                    AppContextProvider.getContext(),
                                    arrayOf<String>(destPath),
                                    null,
                                    null
                                )
                            }
                        } else {
                            val contentValues = ContentValues().apply {
                                // The MIME type is fixed to video/mp4 whatever the source file's
                                // extension.
                                put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
                                put(MediaStore.Video.Media.DISPLAY_NAME, file.name)
                                put(MediaStore.Video.Media.TITLE, file.name)
                            }
                            // The external video collection is used while external storage is
                            // mounted, the internal one otherwise.
                            val contentUri = AppContextProvider.getContext().contentResolver.insert(
                                if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Video.Media.INTERNAL_CONTENT_URI,
                                contentValues
                            )
                            Log.d("ResourceUtils", "saveVideoTo: $contentUri")
                            if (contentUri != null) {
                                file.inputStream().use { inStream ->
                                    val buffer = ByteArray(1024)
                                    val outputStream =
                                        AppContextProvider.getContext().contentResolver.openOutputStream(contentUri)
                                    outputStream.use { outStream ->
                                        var bytesRead: Int
                                        // also assigns bytesRead before the comparison, so the
                                        // loop stops when read returns -1 at end of stream.
                                        while (inStream.read(buffer).also { bytesRead = it } != -1) {
                                            outStream?.write(buffer, 0, bytesRead)
                                        }
                                    }
                                }
                            }
                            AppContextProvider.getContext().sendBroadcast(
                                Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
                                    // The broadcast carries the content URI and grants read access
                                    // to its receivers.
                                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                                    data = contentUri
                                }
                            )
                            // Here ret reflects only whether the MediaStore row was created; the
                            // byte copy above does not change it.
                            ret = contentUri != null
                        }
                    }
                }
                result.success(ret)
            }
            "notifyServerEnvChange" -> {
                val arguments = call.arguments
                // This method expects a bare Int, not a map; any other argument type is ignored.
                if (arguments !is Int) {
                    return
                }
                // The whole store is cleared first, invite flags included, and env_type is written
                // afterwards so the new value survives the clear.
                KvStore.componentKv.mmkv.clear()
                EnvConfig.envType = arguments
                KvStore.componentKv.putInt("env_type", arguments)
                // The process is ended so the next launch starts under the new environment type.
                ActivityStack.killApp()
            }
            "uploadLogs" -> {
                // Buffered log entries are flushed first so the upload window includes the latest
                // ones.
                Logger.getInstance().syncFlush(0)
                val endTs = System.currentTimeMillis() / 1000
                // Timestamps are in seconds, covering the past 72 hours: 72 × 3600 = 259200, so an
                // endTs of 1700000000 gives a startTs of 1699740800.
                val startTs = endTs - 72 * 3600
                // 日志上报结果
                val listener = ResourceUploadListener(result)
                try {
                    val core: TDosDiagnoseCore = TDosDiagnoseCore
                    core.getContext()
                    val task = UploadTask()
                    task.uploadType = 3
                    task.label = "StoryVerse"
                    task.startTimestamp = startTs
                    task.endTimestamp = endTs
                    task.extraPathList = null
                    task.summary = null
                    task.extraInfo = null
                    task.listener = listener
                    task.disableAsyncRetry = false
                    // Long.MAX_VALUE sets no size cap from this side.
                    task.sizeLimit = Long.MAX_VALUE
                    core.uploadLog(task, false)

                } catch (e: Throwable) {
                    // The comparison with false means any value other than false rethrows; only
                    // when it is false is the trace printed and the error swallowed.
                    if (DebugConfig.isDebug != false) {
                        throw e
                    }
                    e.printStackTrace()
                }
            }
            "enableCyneRex" -> {
                val arguments = call.arguments
                if (arguments is Map<*, *>) {
                    // As in setFullScreen, a missing or non-boolean isEnable makes this cast
                    // throw.
                    val enableFlag = arguments["isEnable"] as Boolean
                    if (enableFlag) {
                        // The same interceptor object is added to or removed from the shared
                        // sender instance, so the change applies to later requests made through
                        // it; both paths reply true.
                        PbRequestSender.InstanceHolder.instance
                            .addInterceptor(CyneRexUtils.cyneRexInterceptor)
                        result.success(true)
                    } else {
                        PbRequestSender.InstanceHolder.instance
                            .removeInterceptor(CyneRexUtils.cyneRexInterceptor)
                        result.success(true)
                    }
                } else {
                    // Non-map arguments leave the interceptor list unchanged and reply false.
                    result.success(false)
                }
            }
            else -> result.notImplemented()
        }
    }
}
