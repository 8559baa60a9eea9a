package e8;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import app.auth.Session;

/** Stands in for the QQ Connect SDK's "install or update QQ" dialog: showing it only logs. */
public class DownloadDialog extends Dialog {
    private final String url;

    public DownloadDialog(Activity activity, String title, String url, Object listener, Session session) {
        super(activity);
        this.url = url;
    }

    @Override
    public void show() {
        Log.i("openSDK_LOG.DownloadDialog", "show, url:" + url);
    }
}
