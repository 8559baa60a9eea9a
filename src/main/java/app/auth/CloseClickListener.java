/*
 * Close button handler for a LogConfig dialog: it dismisses the dialog, then fires the close
 * callback only when the dialog is not cancelable and a callback is set.
 */
package app.auth;

import android.view.View;

import report.view.ActivityMonitor;

public class CloseClickListener implements View.OnClickListener {
    public final LogConfig dialog;

    public CloseClickListener(LogConfig dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ActivityMonitor.Holder.INSTANCE.trackStart(v);
        this.dialog.dismiss();
        if (!dialog.mCancelable) {
            if (dialog.mCloseCallback != null)
                dialog.mCloseCallback.onClose();
        }
        ActivityMonitor.Holder.INSTANCE.trackEnd(v);
    }
}
