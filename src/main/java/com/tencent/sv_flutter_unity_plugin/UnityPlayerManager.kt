/*
 * Keeps one process-wide Unity player and carries traffic between it and the host. setActivity
 * must run first so that createPlayer can find an activity. createPlayer then builds an
 * SVUnityPlayer or reuses the existing one, focuses and resumes it, and hands it to the waiting
 * UnityView. Strings from Unity arrive through onUnityMessage and go to the registered listener
 * whose widget id matches unityControllerManager.messageWidgetId, while postMessage sends strings
 * the other way. pause and resume act on the same shared player and update isUnityPaused.
 */
package com.tencent.sv_flutter_unity_plugin

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import com.tencent.sv_flutter_unity_plugin.interfaces.OnCreateUnityViewCallback
import com.tencent.sv_flutter_unity_plugin.interfaces.UnityEventListener
import com.tencent.sv_flutter_unity_plugin.logger.Logger
import com.tencent.sv_flutter_unity_plugin.view.SVUnityPlayer
import com.tencent.sv_flutter_unity_plugin.view.UnityView
import com.unity3d.player.UnityPlayer
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArraySet

object UnityPlayerManager {
    private const val TAG = "UnityPlayerManager"
    val unityControllerManager by lazy {
         UnityControllerManager()
    }

    /**
     * Held weakly so this singleton does not keep an old activity alive; once it is collected,
     * getActivity returns null and createPlayer does nothing.
     */
    private var activityWeakReference: WeakReference<Activity>? = null

    @SuppressLint("StaticFieldLeak")
    var unityPlayer: SVUnityPlayer? = null

    /**
     * 判断Unity game is Paused.
     */
    var isUnityPaused: Boolean = false

    /**
     * Removal relies on Pair equality, so it needs the same id and an equal listener.
     * Copy-on-write lets onUnityMessage iterate while listeners are added or removed.
     */
    private val unityEventListeners = CopyOnWriteArraySet<Pair<Int, UnityEventListener?>>()

    var applicationContext: Context? = null

    @JvmStatic
    fun onUnitySceneLoaded(
        name: String,
        buildIndex: Int,
        isLoaded: Boolean,
        isValid: Boolean
    ) {
    }

    @JvmStatic
    fun onUnityMessage(message: String) {
        // Only the first pair whose id equals messageWidgetId gets the message; other listeners
        // under that id are skipped, and with no match the message is dropped.
        val pair = unityEventListeners.firstOrNull{ pair ->
            pair.first == unityControllerManager.messageWidgetId
        }
        if (pair != null) {
            val listener = pair.second
            if (listener != null) {
                // Listener exceptions are logged here and not passed on to the caller.
                try {
                    Logger.i(TAG, "onUnityMessage topUnityWidgetId=${unityControllerManager.messageWidgetId}")
                    listener.onMessage(message)
                } catch (e: Exception) {
                    Logger.e(TAG, "onUnityMessage: ${e.message}")
                }
            }
        }
    }

    /**
     * 为Unity player 设置activity
     * @param currentActivity
     */
    fun setActivity(currentActivity: Activity?) {
        // A null activity leaves the previously stored activity in place.
        currentActivity ?: return
        Logger.i(TAG, "setActivity: $currentActivity")
        activityWeakReference?.clear()
        activityWeakReference = WeakReference(currentActivity)
        // Unity's static currentActivity is pointed at the same activity that is stored here.
        UnityPlayer.currentActivity = currentActivity
    }

    /**
     * 添加Unity消息监听回调
     * @param unityWidgetId
     * @param listener
     */
    fun addUnityEventListener(unityWidgetId: Int, listener: UnityEventListener) {
        unityEventListeners.add(Pair(unityWidgetId, listener))
    }

    /**
     * 删除Unity回调
     * @param unityWidgetId
     * @param listener
     */
    fun removeUnityEventListener(unityWidgetId: Int, listener: UnityEventListener) {
        unityEventListeners.remove(Pair(unityWidgetId, listener))
    }

    /**
     * 创建Unity Player
     * [unityView] 可以传递一个UnityView 在player 创建完成时回调Player，否则使用[unityPlayer]
     */
    fun createPlayer(
        unityView: UnityView? = null
    ) {
        Logger.i(TAG, "createPlayer 1")
        try {
            val activity = getActivity()
            if (activity != null) {
                // Without a stored activity no player is created and the view never receives one.
                createPlayer(
                    activity, object : OnCreateUnityViewCallback {
                        override fun onReady() {
                            Logger.i(TAG, "createPlayer1 unityPlayer: ${unityPlayer != null}")
                            unityView?.setPlayer(unityPlayer)
                        }
                    })
            }
        } catch (e: Exception) {
            // 忽略创建失败
        }
    }

    private fun createPlayer(
        activity: Activity,
        callback: OnCreateUnityViewCallback?
    ) {
        Logger.i(TAG, "createPlayer2, ${unityPlayer == null}")
        // An existing player is reused and brought to the front, laid out, redrawn and refocused,
        // so repeated calls never build a second player.
        if (unityPlayer != null) {
            unityPlayer!!.bringToFront()
            unityPlayer!!.requestLayout()
            unityPlayer!!.invalidate()
            focus()
            callback?.onReady()
            return
        }
        try {
            // If construction throws, unityPlayer stays null and the callback is not called.
            unityPlayer = SVUnityPlayer(activity)
            focus()
            callback?.onReady()
        } catch (e: Exception) {
            Logger.e(TAG, "createPlayer ${e.message}")
        }
    }

    /**
     * 发送消息给Unity
     *  @param gameObject 目标Unity 物体名称
     *  @param methodName 调用Unity脚本中方法名称
     *  @param message 发送的字符串消息
     *
     */
    fun postMessage(gameObject: String, methodName: String, message: String) {
        Logger.i(TAG, "postMessage: $gameObject, $methodName, $message")
        UnityPlayer.UnitySendMessage(gameObject, methodName, message)
    }

    /**
     * 初始化前台
     */
    private fun focus() {
        // 使player获取焦点并恢复运行
        try {
            // The player is told it has window focus only when requestFocus succeeded.
            unityPlayer!!.windowFocusChanged(unityPlayer!!.requestFocus())
            unityPlayer!!.resume()
        } catch (e: Exception) {
            Logger.e(TAG, e.toString())
        }
    }

    /**
     * @return 当前activity
     */
    private fun getActivity(): Activity? {
        val contextWr = activityWeakReference?.get()
        return contextWr
    }

    fun quitPlayer() {
        Logger.i(TAG, "quitPlayer")
        try {
            unityPlayer?.quit()
        } catch (e: Error) {
            Logger.e(TAG, "quitPlayer: ${e.message}")
        }
    }

    fun unload() {

        Logger.i(TAG, "unload")

        unityPlayer?.unload()

    }

    fun resume() {

        Logger.i(TAG, "resume")

        // With no player the call does nothing and isUnityPaused keeps its value.
        if (unityPlayer != null) {
            unityPlayer?.resume()
            isUnityPaused = false
        }
    }

    fun pause() {

        Logger.i(TAG, "pause")

        if (unityPlayer != null) {
            unityPlayer?.pause()
            isUnityPaused = true
        }

    }

    fun refocusUnity() {
        // Inside run these calls resolve to the player's own methods, not this object's, so
        // isUnityPaused is not changed.
        unityPlayer?.run {
            resume()
            pause()
            resume()
        }
    }


}
