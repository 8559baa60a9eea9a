package v6;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.auth.Session;
import callback.ReshubListener;
import u6.ListenerManager;

/**
 * Stands in for the QQ Connect SDK's share to a QQ friend: the parameters go to the QQ app in a
 * share intent started for a result (request 10103); the listener waits for the answer as
 * "shareToQQ" (see {@link openauth.OpenAuthClient#shareAnswer()}).
 */
public class QqShare {
    public final Session session;

    public QqShare(Session session) {
        this.session = session;
    }

    public void share(Activity activity, Bundle params, ReshubListener listener) {
        ListenerManager.getInstance().removeListener("shareToQQ", listener);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqapi://share/to_fri?src_type=app&version=1&share_id=" + session.appId));
        intent.putExtras(params);
        intent.putExtra("pkg_name", activity.getPackageName());
        activity.startActivityForResult(intent, 10103);
    }
}
