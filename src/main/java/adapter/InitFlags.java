package adapter;

/**
 * Process-wide flags of the one-time set-up steps in SVApplication.onCreate.
 */
public class InitFlags {
    /**
     * Static, so each app process has its own value, starting false.
     */
    public static boolean kvInitialized;
}
