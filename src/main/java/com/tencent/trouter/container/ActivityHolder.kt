/*
 * Keeps the front activity only through a weak reference, so holding it never stops a finished
 * activity from being collected. Readers get null once it is collected or cleared.
 */
package com.tencent.trouter.container

import android.app.Activity
import java.lang.ref.WeakReference

/** The activity in front, kept by ContainerLifecycle. */
object ActivityHolder {
    private var current: WeakReference<Activity>? = null

    @JvmStatic
    var currentActivity: Activity?
        get() = current?.get()
        set(value) {
            current = value?.let { WeakReference(it) }
        }

    val context: Activity?
        get() = currentActivity
}
