/*
 * Forwards each Activity lifecycle callback to every listener in the list, in list order, passing
 * only the activity. The bundles Android supplies are never handed on. A save-instance-state event
 * reaches no listener. One shared instance is reached through Holder.
 */
package activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import report.view.ViewEventListener;

/**
 * Passes the app's activity lifecycle on to the DT view-event listeners.
 */
public final class ActivityLifecycleDispatcher implements Application.ActivityLifecycleCallbacks {

    /**
     * The instance is built by class initialisation the first time Holder is used, which the JVM
     * runs once even across threads.
     */
    public static class Holder {
        public static final ActivityLifecycleDispatcher INSTANCE = new ActivityLifecycleDispatcher();
    }

    /**
     * Copy-on-write: each loop below walks a snapshot, so a listener added or removed during a
     * dispatch takes effect from the next callback onwards.
     */
    public final List<ViewEventListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (ViewEventListener listener : listeners) {
            listener.onActivityCreated(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (ViewEventListener listener : listeners) {
            listener.onActivityStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (ViewEventListener listener : listeners) {
            listener.onActivityResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (ViewEventListener listener : listeners) {
            listener.onActivityPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (ViewEventListener listener : listeners) {
            listener.onActivityStopped(activity);
        }
    }

    /**
     * Deliberately empty: listeners have no save-state hook here.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        for (ViewEventListener listener : listeners) {
            listener.onActivityDestroyed(activity);
        }
    }
}
