/*
 * Feeds ActivityHolder from activity lifecycle callbacks once they are registered with the
 * application. Creation and resume make an activity current, and destruction clears it.
 */
package com.tencent.trouter.container

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** Follows the activities of the app so that routes open from the one in front. */
object ContainerLifecycle {
    @JvmField
    val callbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            ActivityHolder.currentActivity = activity
        }

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityResumed(activity: Activity) {
            ActivityHolder.currentActivity = activity
        }

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {
            // This is an identity check: destroying an activity that is no longer in front leaves
            // the newer current one in place.
            if (ActivityHolder.currentActivity === activity) {
                ActivityHolder.currentActivity = null
            }
        }
    }
}
