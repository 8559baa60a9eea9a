/*
 * Generic button handler that closes its dialog and then reports the click to the listener.
 */
package app.auth;

import android.app.Dialog;
import android.view.View;

import callback.ReshubListener;
import report.view.ActivityMonitor;

/**
 * 关闭对话框并回调
 **/
public class DismissClickListener extends AuthHelper.BaseDialog.ClickListener {
    public final ReshubListener listener;
    public final Object callbackArg;

    public DismissClickListener(AuthHelper.BaseDialog owner, Dialog dialog, ReshubListener listener, Object callbackArg) {
        owner.super(dialog);
        this.listener = listener;
        this.callbackArg = callbackArg;
    }

    @Override
    public void onClick(View v) {
        ActivityMonitor.Holder.INSTANCE.trackStart(v);
        // The isShowing check skips dismiss for a dialog that is already closed; the stored
        // argument still goes to the listener, but only when one was given.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (listener != null) {
            listener.onResult(callbackArg);
        }
        ActivityMonitor.Holder.INSTANCE.trackEnd(v);
    }
}
