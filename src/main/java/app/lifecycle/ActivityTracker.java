/*
 * Keeps one tracker instance, which is created and added to the activity monitor dispatcher's
 * listeners when Holder is first loaded. Each resumed activity is stored in Logger2 behind a weak
 * reference, so the logger can reach the current activity without keeping it alive.
 */
package app.lifecycle;

import android.app.Activity;

import view.Logger2;
import listener.ActivityListener;
import report.view.ActivityMonitor;
import report.view.NoOpViewEventListener;

import java.lang.ref.WeakReference;
import java.util.Objects;

public class ActivityTracker extends NoOpViewEventListener {

    public ActivityListener listener = new ActivityListener() {
    };

    private ActivityTracker() {

    }

    public static class Holder {
        public static final ActivityTracker instance = new ActivityTracker();

        static {
            ActivityMonitor.Holder.INSTANCE.dispatcher.listeners.add(Objects.requireNonNull(instance));
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger2.weakReference = new WeakReference<Activity>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

}
