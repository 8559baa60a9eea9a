package report.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.qqlive.module.videoreport.dtreport.constants.DTConstants;

import activity.ActivityLifecycleDispatcher;

/**
 * The DT activity monitor: screens pass it their touches, configuration changes and clicks, and it
 * tells the view-event listeners of its lifecycle dispatcher.
 */
public final class ActivityMonitor {

    /**
     * Holder idiom: INSTANCE is built on first use of Holder, and class initialization makes that
     * thread-safe.
     */
    public static class Holder {
        public static final ActivityMonitor INSTANCE = new ActivityMonitor();
    }

    /**
     * The shared dispatcher's listener list is read again on every call, so listeners added later
     * are told too.
     */
    public final ActivityLifecycleDispatcher dispatcher = ActivityLifecycleDispatcher.Holder.INSTANCE;

    /**
     * Called before the activity dispatches a touch (beforeDispatch true, result false) and after
     * it, with the result.
     */
    public void onDispatchTouchEvent(Activity activity, MotionEvent event, boolean result, boolean beforeDispatch) {
        for (ViewEventListener listener : dispatcher.listeners) {
            // The listener takes beforeDispatch before result, the reverse of this method's order;
            // swapping them would misreport touches.
            listener.onDispatchTouchEvent(activity, activity.getWindow(), event, beforeDispatch, result);
        }
    }

    public void onConfigurationChanged(Activity activity, Configuration configuration) {
        for (ViewEventListener listener : dispatcher.listeners) {
            listener.onActivityConfigurationChanged(activity, configuration);
        }
    }

    /** Called as a click handler starts. */
    public void trackStart(View view) {
        for (ViewEventListener listener : dispatcher.listeners) {
            // The before and after calls differ only in source, so listeners can pair the start
            // and end of one click.
            listener.onViewClick(view, DTConstants.ClickEventSource.METHOD_BEFORE);
        }
    }

    /** Called as a click handler ends. */
    public void trackEnd(View view) {
        for (ViewEventListener listener : dispatcher.listeners) {
            listener.onViewClick(view, DTConstants.ClickEventSource.METHOD_AFTER);
        }
    }
}
