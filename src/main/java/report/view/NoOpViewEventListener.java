/*
 * Gives every ViewEventListener callback an empty body, so a subclass overrides only the events it
 * needs and inherits silent no-ops for the rest. It keeps no state and makes no calls, so its
 * methods can be invoked in any order, on any thread and with null arguments, with no effect.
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

import reportdata.ReportInfo;
import element.ViewInfo;

/**
 * 功能描述：所有抽象方法的空实现，方便子类使用。
 */
public class NoOpViewEventListener implements ViewEventListener {
    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityConfigurationChanged(Activity activity, Configuration configuration) {

    }

    /**
     * Both int arguments and the key event are ignored here; a subclass that overrides this
     * receives them exactly as the caller passes them.
     */
    @Override
    public void onEditorAction(TextView view, int i, KeyEvent keyEvent, int i2) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityCreated(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onDialogFocusChanged(Activity activity, Dialog dialog, boolean iospage) {

    }

    @Override
    public void onDialogHide(Activity activity, Dialog dialog) {

    }

    @Override
    public void onDialogShow(Activity activity, Dialog dialog) {

    }

    @Override
    public void onRecyclerViewAttached(RecyclerView recyclerView) {

    }

    @Override
    public void onRecyclerViewDetached(RecyclerView recyclerView) {

    }

    @Override
    public void onListScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onItemSelected(ViewGroup parent, View view, long mSelectPosition) {

    }

    @Override
    public void onViewClick(View view, DTConstants.ClickEventSource source) {

    }

    /**
     * Ignores the touch event and both dispatch result flags and returns nothing, so this base
     * class never consumes or alters a touch.
     */
    @Override
    public void onDispatchTouchEvent(Object event, Window dialog, MotionEvent motionEvent, boolean dispatchKeyEvent, boolean superDisPatchResult) {

    }

    @Override
    public void onReportInfo(ReportInfo reportInfo) {

    }

    /**
     * Creation, removal and update of a ViewInfo arrive as three separate callbacks, each ignored
     * here, so a subclass that tracks ViewInfo lifetimes should override all three.
     */
    @Override
    public void onViewInfoCreated(ViewInfo vinfo) {

    }

    @Override
    public void onViewInfoRemoved(ViewInfo vinfo) {

    }

    @Override
    public void onViewInfoUpdated(ViewInfo vinfo) {

    }
}
