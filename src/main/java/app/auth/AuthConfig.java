package app.auth;

import android.content.Context;

/** The QQ Connect auth of one app id: its session. */
public class AuthConfig {
    public final Session session;

    /**
     * The context is not kept; only the app id reaches the session.
     */
    public AuthConfig(String appId, Context context) {
        session = new Session(appId);
    }
}
