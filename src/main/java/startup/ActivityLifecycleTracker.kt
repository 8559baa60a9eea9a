/*
 * Mirrors activity callbacks into ActivityStack: each created activity is appended and each
 * destroyed one is removed. A count of started activities notifies 1 when the first one starts and
 * 0 when the last one stops.
 */
package startup

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.activity.ActivityStack

/** Keeps ActivityStack: the live activities in order, and when the app enters or leaves the front. */
class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {
    /**
     * Counts activities between onStart and onStop. Any value above zero means some activity is
     * visible.
     */
    private var started = 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        ActivityStack.activities.addLast(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        // The post-increment compares the old value, so only the step from 0 to 1 notifies.
        if (started++ == 0) ActivityStack.notifyListeners(1)
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        // The pre-decrement compares the new value, so only the step from 1 to 0 notifies.
        if (--started == 0) ActivityStack.notifyListeners(0)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        ActivityStack.activities.remove(activity)
    }
}
