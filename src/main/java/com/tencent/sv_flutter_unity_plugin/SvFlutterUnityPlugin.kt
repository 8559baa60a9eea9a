/*
 * Plugin entry point that opens a method channel named VIEW_TYPE and routes Dart calls to
 * UnityPlayerManager. It hands UnityPlayerManager the application context and, for the activity
 * class given to init, the activity. init must run before an activity is attached, or reading
 * targetActivityClass throws. Calls that post to, create, pause or resume the player first
 * schedule a redraw of the top controller's view. popFlag calls mark a controller in the shared
 * UnityControllerManager.
 */
package com.tencent.sv_flutter_unity_plugin

import android.app.Activity
import android.content.ComponentCallbacks2
import com.tencent.sv_flutter_unity_plugin.interfaces.IFUPluginLogger
import com.tencent.sv_flutter_unity_plugin.interfaces.OnActivityListener
import com.tencent.sv_flutter_unity_plugin.logger.Logger
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

class SvFlutterUnityPlugin : FlutterPlugin, ActivityAware, MethodCallHandler {

    companion object {
        /**
         * Also serves as the method channel name.
         */
        const val VIEW_TYPE: String = "sv_flutter_unity_plugin/sv_unity_view"
        private const val UNITY_ID = "unityId"
        private const val TAG = "SVFlutterUnityPlugin"
        /**
         * Assigned in onAttachedToEngine; reading it earlier throws.
         */
        lateinit var methodChannel: MethodChannel
            private set
        private lateinit var targetActivityClass: Class<out Activity?>
        fun init(targetActivity: Class<out Activity?>) {
            targetActivityClass = targetActivity
        }

        /**
         * Only TRIM_MEMORY_RUNNING_CRITICAL forwards lowMemory; other trim levels are ignored.
         */
        val activityListener = object : OnActivityListener {
            override fun lowMemory() {
                UnityPlayerManager.unityPlayer?.lowMemory()
            }

            override fun onTrimMemory(level: Int) {
                if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
                    UnityPlayerManager.unityPlayer?.lowMemory()
                }
            }
        }

        fun setLoggerImpl(logger: IFUPluginLogger) {
            Logger.setLoggerImpl(logger)
        }
    }

    private lateinit var controllerManager: UnityControllerManager

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
        Logger.i(TAG, "onAttachedToEngine")
        UnityPlayerManager.applicationContext = flutterPluginBinding.applicationContext
        // This is the same manager that controllers push themselves onto.
        controllerManager = UnityPlayerManager.unityControllerManager
        methodChannel =
            MethodChannel(flutterPluginBinding.binaryMessenger, VIEW_TYPE)
        methodChannel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
    }

    override fun onMethodCall(call: MethodCall, result: Result) {
        Logger.i(TAG, "onMethodCall: ${call.method}")
        // A null method becomes "", which falls to the else branch.
        when (call.method ?: run {
            return@run ""
        }) {
            "unity#postMessage" -> {
                invalidateLastUnityViewIfNeed()
                // A missing argument turns into the string "null" through toString.
                val gameObject = call.argument<Any>("gameObject").toString()
                val methodName = call.argument<Any>("methodName").toString()
                val message = call.argument<Any>("message").toString()
                UnityPlayerManager.postMessage(
                    gameObject,
                    methodName,
                    message
                )
                result.success(true)
            }

            "unity#waitForUnity" -> {
                // Only reports whether a player exists at this moment; it does not wait.
                result.success(UnityPlayerManager.unityPlayer != null)
            }

            "unity#popFlag" -> {
                // When unityId is missing, the handler returns without answering result.
                val unityId = call.argument<Int>("unityId") ?: return
                // The method name is passed on so dispatchMessageToController can recognise
                // "unity#popFlag".
                dispatchMessageToController(unityId, call.method)
                result.success(true)
            }

            "unity#createPlayer" -> {
                invalidateLastUnityViewIfNeed()
                // Called with no view, unlike the controllers, which pass their own UnityView.
                UnityPlayerManager.createPlayer(null)
                result.success(null)
            }

            "unity#pausePlayer" -> {
                invalidateLastUnityViewIfNeed()
                UnityPlayerManager.pause()
                result.success(true)
            }

            "unity#resumePlayer" -> {
                invalidateLastUnityViewIfNeed()
                UnityPlayerManager.resume()
                result.success(true)
            }

            else -> {
                // Unknown methods are only logged.
                Logger.w(TAG, "method is not implemented:" + call.method)
            }
        }
    }

    private fun invalidateLastUnityViewIfNeed() {
        controllerManager.lastControllerSafe?.invalidateFrameIfNeed()
    }

    private fun dispatchMessageToController(
        unityId: Int,
        messageFromUnity: String
    ) {
        // Ids with no controller on the stack are ignored.
        val controller = controllerManager.getControllerById(unityId) ?: return
        if (messageFromUnity == "unity#popFlag") {
            controllerManager.popFlag(controller)
        }
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        Logger.i(TAG, "onAttachedToActivity")
        // The classes must match exactly, so a subclass of the target activity is not passed on.
        if (binding.activity::class.java != targetActivityClass) {
            return
        }
        UnityPlayerManager.setActivity(binding.activity)
    }

    override fun onDetachedFromActivity() {
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        // A configuration change takes the same path, so the class check applies again.
        onAttachedToActivity(binding)
    }

    override fun onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity()
    }


}
