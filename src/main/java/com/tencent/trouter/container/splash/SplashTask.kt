/*
 * Runs a queue of splash tasks one at a time for a single lifecycle owner, turning each task's
 * result into a drawable stored in the SplashState of its target fragment. tryToExecute posts
 * showNextSplash on a shared handler. Each step adds a new frame sized like the task's container
 * view, then commits a SplashFragment into it. The fragment's callback saves the bitmap, removes
 * the fragment, posts SplashShowRunnable and starts the next step. Steps run only while the
 * lifecycle is RESUMED and pendingIds is empty: pause clears both pendingIds and the running flag,
 * resume restarts, and destroy releases every state and unregisters. lifecycle, pendingIds and
 * taskKey must be assigned before any of these run.
 */
package com.tencent.trouter.container.splash

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.tencent.trouter.container.ActivityHolder
import java.util.LinkedList

class SplashTask: LifecycleObserver{

    companion object {
        /**
         * The Handler is created on the looper of whichever thread first touches it. myLooper() is
         * null on a thread without a looper, so that first use has to come from a looper thread.
         */
        private val handler: Handler by lazy { Handler(Looper.myLooper()!!) }
        /**
         * Shared by every instance and keyed by taskKey; onActivityDestroy removes this task's
         * entry.
         */
        val tasksMap: MutableMap<String, SplashTask> by lazy { mutableMapOf() }
    }

    lateinit var lifecycle: Lifecycle

    /**
     * Processed from the head. A task leaves on success, or together with every task of its
     * targetFragmentId once that fragment's splash is kept or already drawn.
     */
    val taskList by lazy { LinkedList<TaskInfo>() }

    val splashHashMap: MutableMap<Int, SplashState> by lazy { mutableMapOf() }

    /**
     * While non-empty, no new step starts and fragment results are treated as failures;
     * onActivityPause clears it.
     */
    lateinit var pendingIds:MutableList<Int>

    lateinit var taskKey: String

    /**
     * Stops a second chain from starting. It stays set while a step or its fragment callback is
     * outstanding and is cleared whenever the chain stops.
     */
    private var running: Boolean = false

    fun tryToExecute(){
        Log.d("SplashTask", "tryToExcute: ")
        if(running){
            return
        }
        // Set before posting, so a second call made before the posted step runs is ignored.
        running = true
        startTime = System.currentTimeMillis()
        handler.post{
            showNextSplash()
        }
    }

    private var startTime:Long = 0

    fun showNextSplash() {
        val activity = ActivityHolder.currentActivity
        if(taskList.isEmpty()){
            Log.d("SplashTask", "excute complete use time: ${System.currentTimeMillis() - startTime}")
            running = false
            return
        }
        if(taskList.isNotEmpty()){
            val state: Lifecycle.State = lifecycle.currentState
            if(pendingIds.isNotEmpty() || state != Lifecycle.State.RESUMED){
                running = false
                return
            }
            val task = taskList.firstOrNull()
            if(activity is FragmentActivity && task != null){
                // The first child of android.R.id.content is the layout root; if it is not a
                // ViewGroup the run ends here and running is cleared.
                val parent = (((activity.window.decorView).findViewById<ViewGroup>(android.R.id.content))?.getChildAt(0) as? ViewGroup) ?: run { running = false; return }
                val splashState = getOrCreateSplashState(task.targetFragmentId)
                val targetView:View = parent.findViewById(task.containerViewId) ?: run { running = false; return }
                // A fragment whose splash is kept or already has a drawable needs no work. All its
                // tasks are dropped and the new head is tried at once, recursively.
                if(splashState.keepSplash){
                    removeTasksByFragmentId(task.targetFragmentId)
                    showNextSplash()
                    return
                }
                splashState.splashDrawable?.let {
                    removeTasksByFragmentId(task.targetFragmentId)
                    showNextSplash()
                    return
                }
                // The frame is sized from targetView's current width and height, so a view not yet
                // laid out gives a 0x0 frame. Its hashCode becomes its id so the fragment
                // transaction can target it.
                val splashFrame = FrameLayout(activity).also{
                    val id = it.hashCode()
                    it.alpha = 0.004f
                    it.id = id
                    Log.d("SplashTask", "excute targetView width: ${targetView.width},height:${targetView.height}")

                    parent.addView(it, ViewGroup.LayoutParams(targetView.width,targetView.height))
                }
                var splashFragment:SplashFragment? = null
                splashFragment = SplashFragment(task.url, task.params, task.containerViewId,
                    callback = { isSuccessed, result ->
                        if(isSuccessed && result != null && pendingIds.isEmpty() && taskList.contains(task)){
                            val bitmapDrawable = BitmapDrawable(activity.resources, result)
                            splashState.splashDrawable = bitmapDrawable
                            splashState.splashView?.let {
                                it.setSplashDrawable(bitmapDrawable, splashState.scaleType)
                                it.setBackgroundColor(Color.TRANSPARENT)
                            }
                            taskList.remove(task)
                        } else {
                            // A failed or discarded result leaves the task at the head, so the
                            // next step retries it.
                            task.failedTimes ++
                        }
                        Log.d("SplashTask", "excute callback ${task.url}" +
                                ", isSuccessed:$isSuccessed, resultSize:${result?.byteCount}，bitmap num: ${splashHashMap.size}" )


                        //如果SplashActivity已经销毁则不再执行后续逻辑
                        if(activity.isFinishing){
                            return@SplashFragment
                        }
                        if(lifecycle.currentState == Lifecycle.State.RESUMED) {
                            activity.supportFragmentManager?.beginTransaction()?.remove(splashFragment!!)?.commit()
                            handler.post(SplashShowRunnable(this@SplashTask, parent, splashFrame))
                        }
                        if(task.failedTimes < 3) {
                            showNextSplash()
                        } else {
                            Log.e("SplashTask", "excute error try times: ${task.failedTimes}; url: ${task.url}")
                        }
                    })

                if(pendingIds.isEmpty() && lifecycle.currentState == Lifecycle.State.RESUMED){
                    Log.d("SplashTask", "excute add splashFragment: ${task.url}")
                    activity.supportFragmentManager?.beginTransaction()
                        ?.add(splashFrame.id, splashFragment)
                        ?.commit()
                    running = true
                } else {
                    running = false
                }

            } else {
                running = false
            }
        }
    }

    @Synchronized
    fun getOrCreateSplashState(fragmentId: Int): SplashState {
        // Synchronized so two callers cannot each create a separate state for the same fragment
        // id.
        return splashHashMap[fragmentId] ?: SplashState().also {
            splashHashMap[fragmentId] = it
        }
    }

    fun removeTasksByFragmentId(targetFragmentId: Int) {
        taskList.removeAll {
            it.targetFragmentId == targetFragmentId
        }
    }

    @Suppress("UNUSED_PARAMETER")
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onActivityResume() {
        tryToExecute()
    }

    @Suppress("UNUSED_PARAMETER")
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onActivityPause() {
        // Clearing pendingIds and running lets the next ON_RESUME restart the chain through
        // tryToExecute.
        pendingIds.clear()
        running = false
    }

    @Suppress("UNUSED_PARAMETER")
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onActivityDestroy() {
        // Each fragment's splash is released before the map is emptied. The task then leaves
        // tasksMap and stops observing, so it gets no further events.
        splashHashMap.forEach {
            it.value.clearSplash()
        }
        splashHashMap.clear()
        tasksMap.remove(taskKey)
        lifecycle.removeObserver(this)
    }

    /**
     * targetFragmentId groups tasks that share one SplashState. containerViewId names the view the
     * frame is sized after, and failedTimes counts attempts against the limit of three.
     */
    data class TaskInfo(
        var targetFragmentId: Int = 0,
        var containerViewId: Int = 0,
        var splashColor: Int = 0,
        var url: String = "", var params: Map<*, *>? = null,
        var failedTimes: Int = 0
    ) {

    }

}
