package state;

/** Whether an APK download of the upgrade SDK is under way. */
public class LoggerHolder {
    public static volatile boolean downloading;

    public static void setDownloading(boolean value) {
        downloading = value;
    }

    /**
     * Same as setDownloading(false).
     */
    public static void reset() {
        downloading = false;
    }
}
