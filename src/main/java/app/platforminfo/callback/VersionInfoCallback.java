package app.platforminfo.callback;

/**
 * The app's live version values, given to IVBPlatformInfoService.init.
 */
public interface VersionInfoCallback {
    /**
     * Asked by the platform info service for the live platform id.
     */
    int getPlatformId();
}
