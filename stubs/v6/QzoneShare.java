package v6;

import android.app.Activity;
import android.content.Intent;

import app.auth.Session;
import j8.AppContext;

/**
 * Stands in for the QQ Connect SDK's QZone share state and its launch helpers: the app's copy of
 * the API builds the QZone intent; this starts it in the QQ app for a result.
 */
public class QzoneShare {
    public final Session session;
    public String shareType;
    public boolean needTargetUrl;
    public boolean needTitle;

    public QzoneShare(Session session) {
        this.session = session;
    }

    /** True when an installed app (the QQ app) handles the intent. */
    public boolean canResolve(Intent intent) {
        return !AppContext.getAppContext().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public void startActivity(Activity activity, Intent intent, int requestCode, Object options) {
        activity.startActivityForResult(intent, requestCode);
    }

    public void startActivityForResult(Activity activity, int requestCode, Intent intent, boolean inNewTask) {
        activity.startActivityForResult(intent, requestCode);
    }

    public String getDownloadUrl(String from) {
        return from;
    }
}
