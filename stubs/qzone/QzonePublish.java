package qzone;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.auth.Session;
import callback.ReshubListener;
import u6.ListenerManager;

/**
 * Stands in for the QQ Connect SDK's publish to QZone (images or a video): the parameters go to the
 * QQ app in a publish intent started for a result (request 10104); the listener waits as "shareToQzone".
 */
public class QzonePublish {
    public final Session token;

    public QzonePublish(Session token) {
        this.token = token;
    }

    public void publish(Activity activity, Bundle params, ReshubListener listener) {
        ListenerManager.getInstance().removeListener("shareToQzone", listener);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqapi://qzone/publish?src_type=app&version=1&share_id=" + token.appId));
        intent.putExtras(params);
        intent.putExtra("pkg_name", activity.getPackageName());
        activity.startActivityForResult(intent, 10104);
    }

    public String getDownloadUrl(String from) {
        return from;
    }
}
