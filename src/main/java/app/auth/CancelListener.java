/*
 * Forwards a dialog cancel to the optional result listener, passing the argument captured at
 * construction; when the listener is null, nothing happens.
 */
package app.auth;

import android.content.DialogInterface;

import callback.ReshubListener;

public class CancelListener implements DialogInterface.OnCancelListener {
    public final ReshubListener listener;
    public final Object callbackArg;

    public CancelListener(AuthHelper.BaseDialog owner, ReshubListener listener, Object callbackArg) {
        this.listener = listener;
        this.callbackArg = callbackArg;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (listener != null) {
            listener.onResult(callbackArg);
        }
    }
}
