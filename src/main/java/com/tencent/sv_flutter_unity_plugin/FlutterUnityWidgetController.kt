/*
 * Hosts the Unity player shared through UnityPlayerManager inside a Flutter platform view.
 * Construction builds a UnityView and puts the player in it. It also registers this controller as
 * the Unity event listener for its id, pushes it onto the shared controller stack and observes the
 * provider's lifecycle. The stack calls onDisappear and onAppear as controllers above this one
 * come and go, which detach and reattach the player. onResume pulls the player back if another
 * view holds it. Unity messages reach Dart on the main thread, and dispose undoes the
 * registrations and pops the stack.
 */
package com.tencent.sv_flutter_unity_plugin

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.tencent.sv_flutter_unity_plugin.interfaces.LifecycleProvider
import com.tencent.sv_flutter_unity_plugin.interfaces.UnityEventListener
import com.tencent.sv_flutter_unity_plugin.logger.Logger
import com.tencent.sv_flutter_unity_plugin.utils.UnityPlayerUtilsKt.initInternalView
import com.tencent.sv_flutter_unity_plugin.view.UnityView
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformView

class FlutterUnityWidgetController(
    val id: Int,
    context: Context?,
    private var lifecycleProvider: LifecycleProvider,
    channel: MethodChannel?
) : PlatformView, DefaultLifecycleObserver, UnityEventListener {

    companion object {
        private const val ERROR_TEXT = "Error loading unity"

        /** Sends a Unity message to Dart on the controller's channel; onMessage posts it to the main thread. */
        @JvmStatic
        fun postUnityMessage(controller: FlutterUnityWidgetController, message: String) {
            // The unityId entry lets Dart match the message to its widget. When the channel is
            // null, nothing is sent.
            controller.channel?.invokeMethod(
                "events#onUnityMessage",
                mapOf("unityId" to controller.id, "message" to message)
            )
        }

        /** Redraws the controller's Unity view; the second frame callback of invalidateFrameIfNeed runs it. */
        @JvmStatic
        fun invalidateUnityView(controller: FlutterUnityWidgetController) {
            controller.unityView?.invalidate()
        }
    }

    /**
     * Created on first use and bound to the main looper. dispose and destroyUnityViewIfNecessary
     * clear its pending messages.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * The id makes log lines per widget; for example, id 3 gives "fuwc3".
     */
    private var TAG = "fuwc$id"
    private var context: Context? = context
    private var unityView: UnityView? = null
    private var channel: MethodChannel? = channel

    init {
        // context must be non-null here, since getInternalUnityView dereferences it with !!.
        unityView = getInternalUnityView()
        UnityPlayerManager.addUnityEventListener(id, this)
        // push first calls onDisappear on the previous top, so the shared player leaves that view
        // before this one becomes top.
        UnityPlayerManager.unityControllerManager.push(this)
        // With a null lifecycle, no onResume arrives, so the player is never pulled back
        // automatically.
        lifecycleProvider.lifecycle?.addObserver(this)
    }

    private fun removeUnityPlayer() {
        unityView?.removeUnityPlayer()
    }

    private fun addUnityPlayer() {
        unityView?.setPlayer(UnityPlayerManager.unityPlayer)
    }

    private fun reattachToView() {
        if (UnityPlayerManager.unityPlayer == null) {
            UnityPlayerManager.createPlayer(unityView)
        }

        // Re-attach the cached player if it currently sits in another parent view
        val unityPlayerParentView = UnityPlayerManager.unityPlayer?.parent
        // If the player already sits in this view, it is left alone and only a layout is
        // requested.
        if (unityPlayerParentView != unityView) {
            attachToView()
        }
        unityView?.requestLayout()
    }

    private fun attachToView() {
        val unityPlayer = UnityPlayerManager.unityPlayer ?: return

        // Remove the unity player from its current parent to attach it
        // to another view
        (unityPlayer.parent as ViewGroup?)?.removeView(unityPlayer)
        // The player gets a negative z before it is added, so it is ordered below siblings with
        // default z.
        unityPlayer.z = -1f
        addUnityPlayer()
    }

    private fun destroyUnityViewIfNecessary() {
        // Dropping queued messages keeps Unity messages from being sent to Dart after teardown
        // starts.
        handler.removeCallbacksAndMessages(null)
        // Returns early when there is no player or no view; in that case unityView and context are
        // kept.
        UnityPlayerManager.unityPlayer ?: return
        unityView ?: return
        unityView?.removeUnityPlayer()
        unityView = null
        context = null
    }

    private fun postFrameCallback(runnable: Runnable) {
        // Choreographer.getInstance() belongs to the calling thread, which must have a Looper.
        Choreographer.getInstance().postFrameCallback {
            runnable.run()
        }
    }

    fun onAppear() {
        Logger.i(TAG, "onAppear")
        addUnityPlayer()
    }

    fun onDisappear() {
        Logger.i(TAG, "onDisappear")
        removeUnityPlayer()
    }

    fun invalidateFrameIfNeed() {
        UnityPlayerManager.unityPlayer ?: return
        // The nested callbacks delay the invalidation until the second frame callback after the
        // call. Nothing is scheduled while there is no player.
        postFrameCallback {
            postFrameCallback {
                invalidateUnityView(this)
            }
        }
    }

    override fun dispose() {
        Logger.i(TAG, "dispose")
        // The view is torn down first. pop then removes the top controller and calls onAppear on
        // the one beneath it.
        destroyUnityViewIfNecessary()
        lifecycleProvider.lifecycle?.removeObserver(this)
        UnityPlayerManager.removeUnityEventListener(id, this)
        handler.removeCallbacksAndMessages(null)
        UnityPlayerManager.unityControllerManager.pop()
    }

    override fun getView(): View {
        // After dispose or onDestroy clears unityView, a red error TextView is returned, and
        // building it needs a non-null context.
        return unityView ?: getErrorView()
    }

    override fun onCreate(owner: LifecycleOwner) {
        Logger.i(TAG, "onCreate")
        owner.lifecycle.addObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        Logger.i(TAG, "onStop")
    }

    override fun onResume(owner: LifecycleOwner) {
        Logger.i(TAG, "onResume")
        reattachToView()
        UnityPlayerManager.refocusUnity()
    }

    override fun onPause(owner: LifecycleOwner) {
        Logger.i(TAG, "onPause")
    }

    override fun onDestroy(owner: LifecycleOwner) {
        Logger.i(TAG, "onDestroy")
        // Only the view is released here; the listener, the lifecycle observer of
        // lifecycleProvider and the stack entry are undone in dispose.
        unityView?.removeUnityPlayer()
        unityView = null
        owner.lifecycle.removeObserver(this)
    }

    override fun onMessage(message: String) {
        // MethodChannel.invokeMethod must run on the platform thread, so the message is posted to
        // the main looper.
        handler.post {
            postUnityMessage(this, message)
        }
    }

    private fun getErrorView(): View {
        val errorView = TextView(context!!)
        errorView.text = ERROR_TEXT
        errorView.setBackgroundColor(Color.RED)
        errorView.setTextColor(Color.YELLOW)
        return errorView
    }

    private fun getInternalUnityView(): UnityView {
        val internalUnityView = initInternalView(context!!)
        UnityPlayerManager.createPlayer(internalUnityView)
        if (UnityPlayerManager.unityPlayer != null) {
            internalUnityView.setPlayer(UnityPlayerManager.unityPlayer)
        } else {
            // If the first createPlayer left no player, it is tried once more with the same view,
            // and the view gets no player in this call.
            UnityPlayerManager.createPlayer(internalUnityView)
        }
        return internalUnityView
    }

}
