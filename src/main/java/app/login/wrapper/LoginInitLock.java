package app.login.wrapper;

/** Guards the wrapper login service's one-time set-up (VBWrapperLoginService). */
public final class LoginInitLock {
    public static final Object LOCK = new Object();

    /**
     * Meant to be read and set while holding LOCK, so the set-up runs only once.
     */
    public static boolean initialized;
}
