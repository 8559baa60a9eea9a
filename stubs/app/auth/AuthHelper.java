package app.auth;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Stands in for the QQ Connect SDK's auth agent (the sign-in side that shows its auth dialog): the
 * members the app's copy of its show task reads, and the base of its dialogs with their click
 * listeners' base.
 */
public class AuthHelper {
    /** The sign-in step report's name and code; the SDK sets them, the stand-in has none. */
    public static String reportTag;
    public static String reportCode;

    public WeakReference<Activity> activityRef;
    public Session appInfo;

    /** The QQ download URL for a source; the stand-in hands the source back. */
    public String getString(String from) {
        return from;
    }

    public static class BaseDialog {
        public AuthParams params;

        public abstract class ClickListener implements View.OnClickListener {
            public final Dialog dialog;

            public ClickListener(Dialog dialog) {
                this.dialog = dialog;
            }
        }
    }
}
