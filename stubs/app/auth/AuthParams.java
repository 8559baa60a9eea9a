package app.auth;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Stands in for the QQ Connect SDK's state behind its dialogs: the session, the activity, and the
 * desktop-mode pf parts (set by the SDK; the stand-in leaves them unset).
 */
public class AuthParams {
    public static boolean isDesktop;
    public static String pfHead;
    public static String pfMid;
    public static String pfTail;

    public Session appInfo;
    public WeakReference<Activity> activityRef;
}
