/*
 * Records every activity reported by any lifecycle callback in a static map keyed by its hashCode,
 * holding each one weakly. All seven callbacks route to trackActivity, so the first event of any
 * kind triggers the single X.setActivityVisible call before tracking starts.
 */
package com.tencent.qimei.codez.executor;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;

import com.tencent.qimei.codez.jni.X;

import java.lang.ref.WeakReference;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Static, so all tracker instances share it; weak values let tracked activities be garbage
     * collected while their keys stay in the map.
     */
    public static final SparseArray<WeakReference<Activity>> activityRefs = new SparseArray<WeakReference<Activity>>();

    /**
     * Flips to true after the first callback and never resets, so X.setActivityVisible runs once
     * per tracker instance.
     */
    public boolean visibleNotified = false;

    public void onActivityCreated(Activity activity, Bundle bundle) {
        trackActivity(activity);
    }

    public void onActivityDestroyed(Activity activity) {
        trackActivity(activity);
    }

    public void onActivityPaused(Activity activity) {
        trackActivity(activity);
    }

    public void onActivityResumed(Activity activity) {
        trackActivity(activity);
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        trackActivity(activity);
    }

    public void onActivityStarted(Activity activity) {
        trackActivity(activity);
    }

    public void onActivityStopped(Activity activity) {
        trackActivity(activity);
    }

    public final void trackActivity(Activity activity) {

        // This runs before the null check, so even a null activity triggers the one-time call.
        if (!visibleNotified) {
            X.setActivityVisible();
            visibleNotified = true;
        }

        if (activity == null || activityRefs == null) {
            return;
        }

        final int hashCode = activity.hashCode();
        // Only the first activity seen with a given hash is stored; a later activity with the same
        // hash keeps the older entry, even if that entry's referent has already been collected.
        if (activityRefs.get(hashCode) == null) {
            activityRefs.put(hashCode, new WeakReference<Activity>(activity));
        }
    }
}
