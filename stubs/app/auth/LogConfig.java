package app.auth;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.FrameLayout;

import callback.ReshubListener;

/**
 * Stands in for the QQ Connect SDK's sign-in dialog (a web page in the SDK): a blank page that
 * ignores long presses and a close button, with the app's listeners for them and for dismiss.
 */
public class LogConfig extends Dialog {
    public boolean mCancelable = true;
    public CloseCallback mCloseCallback;

    public interface CloseCallback {
        void onClose();
    }

    public LogConfig(Activity activity, String action, String url, ReshubListener listener, Session session) {
        super(activity);
        FrameLayout page = new FrameLayout(activity);
        page.setOnLongClickListener(new IgnoreLongClickListener(this));
        Button close = new Button(activity);
        close.setOnClickListener(new CloseClickListener(this));
        page.addView(close);
        setContentView(page);
        setOnDismissListener(new ClearPwdDismissListener(this));
    }
}
