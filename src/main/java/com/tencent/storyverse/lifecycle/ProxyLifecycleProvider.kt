/*
 * Gives each activity of the application its own LifecycleRegistry. These are kept in a deque in
 * creation order and keyed by the activity's hashCode. Activity callbacks look up the matching
 * record and move its registry through create, start, resume, pause, stop and destroy, and
 * destroyed records are removed. lifecycle answers with the registry of the newest activity that
 * is still alive, chosen by creation order and not by focus.
 */
package com.tencent.storyverse.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.tencent.sv_flutter_unity_plugin.interfaces.LifecycleProvider

class ProxyLifecycleProvider(application: Application) : Application.ActivityLifecycleCallbacks,
    LifecycleOwner, LifecycleProvider {

    val lifecycleStack by lazy {
        ArrayDeque<Pair<Int, LifecycleRegistry>>()
    }

    init {
        // Registering in init means callbacks start at construction, so activities created earlier
        // have no record and their events are ignored.
        application.registerActivityLifecycleCallbacks(this)
    }

    fun findRecord(activity: Activity): Pair<Int, LifecycleRegistry>? {
        // Searches linearly from the oldest entry and returns null for an activity that has no
        // record.
        return lifecycleStack.find { it.first == activity.hashCode() }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Every registry uses this provider as its owner.
        val registry = LifecycleRegistry(this)
        // The record is appended before ON_CREATE, so the newest activity at once becomes the
        // source for lifecycle.
        lifecycleStack.addLast(Pair(activity.hashCode(), registry))
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    override fun onActivityDestroyed(activity: Activity) {
        findRecord(activity)?.let {
            // ON_DESTROY is sent before the record is removed, so observers get the destroy event.
            it.second.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            lifecycleStack.remove(it)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        findRecord(activity)?.second?.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    }

    override fun onActivityResumed(activity: Activity) {
        findRecord(activity)?.second?.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    override fun onActivityStarted(activity: Activity) {
        findRecord(activity)?.second?.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    override fun onActivityStopped(activity: Activity) {
        findRecord(activity)?.second?.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // Do nothing
    }

    /**
     * last() throws NoSuchElementException when no tracked activity is alive, for example before
     * the first onActivityCreated.
     */
    override val lifecycle: Lifecycle get() = lifecycleStack.last().second

}
