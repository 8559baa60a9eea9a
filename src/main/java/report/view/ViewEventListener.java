/*
 * Defines the callback contract through which activity, dialog, list, click, touch and view-info
 * events reach a listener. ActivityMonitor calls only onDispatchTouchEvent,
 * onActivityConfigurationChanged and onViewClick; it calls none of the others.
 */
package report.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqlive.module.videoreport.dtreport.constants.DTConstants;

import element.ViewInfo;
import reportdata.ReportInfo;

/**
 * What the DT activity monitor tells its listeners: activity lifecycle, touches, clicks and views.
 */
public interface ViewEventListener {
    void onActivityCreated(Activity activity);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivityDestroyed(Activity activity);

    void onActivityConfigurationChanged(Activity activity, Configuration configuration);

    void onEditorAction(TextView view, int actionId, KeyEvent keyEvent, int result);

    void onDialogFocusChanged(Activity activity, Dialog dialog, boolean hasFocus);

    void onDialogHide(Activity activity, Dialog dialog);

    void onDialogShow(Activity activity, Dialog dialog);

    void onRecyclerViewAttached(RecyclerView recyclerView);

    void onRecyclerViewDetached(RecyclerView recyclerView);

    void onListScrollStateChanged(AbsListView absListView, int scrollState);

    void onItemSelected(ViewGroup parent, View view, long position);

    /**
     * Receives METHOD_BEFORE as a click handler starts and METHOD_AFTER as it ends, so each click
     * arrives twice.
     */
    void onViewClick(View view, DTConstants.ClickEventSource source);

    /**
     * ActivityMonitor calls it before dispatch with beforeDispatch true and dispatchResult false,
     * then again after dispatch with the real result. Here source is the activity and window is
     * that activity's window.
     */
    void onDispatchTouchEvent(Object source, Window window, MotionEvent motionEvent, boolean beforeDispatch, boolean dispatchResult);

    void onReportInfo(ReportInfo reportInfo);

    void onViewInfoCreated(ViewInfo viewInfo);

    void onViewInfoRemoved(ViewInfo viewInfo);

    void onViewInfoUpdated(ViewInfo viewInfo);
}
