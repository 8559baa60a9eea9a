/*
 * Tracks whether the app is in the foreground by counting started activities through lifecycle
 * callbacks. When the count goes from 0 to 1, registered listeners get onForeground; when it drops
 * back to 0, they get onBackground. All other lifecycle events are ignored. Events arrive only
 * once lifecycleCallbacks is registered with an Application.
 */
package com.tencent.qqlive.modules.vb.networkservice.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import network.FrontBackgroundListener;
import request.NetworkLogger;
import strings.LogFormatter;

import java.util.HashSet;
import java.util.Set;

public class FrontBackgroundMonitor {
    public Set<FrontBackgroundListener> callbacks;
    /**
     * Number of activities started but not yet stopped. For example, after A and B start it is 2,
     * and stopping both brings it back to 0.
     */
    public int activityCount;

    public FrontBackgroundMonitor() {
        callbacks = LogFormatter.newSet();
    }

    public synchronized void registerCallback(FrontBackgroundListener cb) {
        if (cb == null) {
            IllegalArgumentException exception = new IllegalArgumentException();
            // A null callback is rejected and logged, along with an exception that records where
            // it came from.
            NetworkLogger.impl.e("NXNetwork_Network_FrontBackground", "register callback is null", exception);
            return;
        }
        NetworkLogger.impl.i("NXNetwork_Network_FrontBackground", "register new callback");
        callbacks.add(cb);
    }

    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            if (activityCount == 0) {
                // Listeners are copied first, so a listener registered during dispatch does not
                // change this loop; it is notified from the next transition on.
                Set<FrontBackgroundListener> tmp = new HashSet<>(callbacks);
                for (FrontBackgroundListener cb : tmp) {
                    cb.onForeground();
                }
            }
            activityCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityCount--;
            if (activityCount == 0) {
                Set<FrontBackgroundListener> tmp = new HashSet<>(callbacks);
                for (FrontBackgroundListener cb : tmp) {
                    cb.onBackground();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

    };


}
