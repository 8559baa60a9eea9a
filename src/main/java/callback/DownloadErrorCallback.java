package callback;

/** Told when the APK download cannot start or fails. */
public interface DownloadErrorCallback {
    /**
     * One method covers both failing to start and failing later. e carries the cause.
     */
    void onFail(Exception e);
}
