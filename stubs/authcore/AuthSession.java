package authcore;

import android.app.Activity;
import android.content.Intent;

import callback.ReshubListener;

/**
 * Stands in for the QQ Connect SDK's auth (QQ sign-in) under the name the app's login code calls it
 * by. A login opens the QQ app for a result (request code 11101, action {@link #ACTION_LOGIN}); the
 * QQ app's answer comes back to the activity's onActivityResult, built by
 * {@link openauth.OpenAuthClient#answer()}.
 */
public class AuthSession {
    public static final String ACTION_LOGIN = "com.tencent.mobileqq.action.LOGIN";

    /** The saved session; none is kept, so it is never valid. */
    public final Token token = new Token();

    public static class Token {
        public boolean isValid() {
            return false;
        }
    }

    public int login(Activity activity, String scope, ReshubListener listener) {
        return loginWithOptions(activity, null, scope, listener, "", false);
    }

    public int loginWithOptions(Activity activity, Object options, String scope, ReshubListener listener, String extra, boolean qrCode) {
        if (activity == null || listener == null) {
            return -1;
        }
        activity.startActivityForResult(new Intent(ACTION_LOGIN).putExtra("scope", scope).putExtra("qrcode", qrCode), 11101);
        return 0;
    }
}
