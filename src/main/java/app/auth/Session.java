package app.auth;

import android.content.SharedPreferences;

import j8.AppContext;

/**
 * The QQ Connect session the share statistics are reported for: the app id, the signed-in user's
 * openId and access token. Tokens are saved per app id in "token_info_file".
 */
public class Session {
    public String openId;
    public String appId;
    public String token;
    /**
     * -1 until a token is set; 0 after a token set without a lifetime.
     */
    public long expiresAt = -1;

    public Session(String appId) {
        this.appId = appId;
    }

    /** Whether a token is kept. */
    public boolean hasKey() {
        return token != null;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /** expiresIn is the lifetime in seconds. */
    public void setToken(String token, String expiresIn) {
        this.token = token;
        // A token without a lifetime gets expiry 0.
        expiresAt = 0;
        if (expiresIn != null) {
            // For example, expiresIn "7200" sets the expiry 7,200,000 ms from now; text that is
            // not a number throws NumberFormatException.
            expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        }
    }

    public static SharedPreferences getPreferences() {
        // Mode 0 is Context.MODE_PRIVATE.
        return AppContext.getAppContext().getSharedPreferences("token_info_file", 0);
    }

    public static String getTokenKey(String appId) {
        return appId + "_token";
    }

    public static String getExpiresKey(String appId) {
        return appId + "_expires";
    }
}
