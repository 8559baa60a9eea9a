package app.platforminfo.callback;

import com.tencent.qqlive.modules.vb.platforminfo.export.UISizeType;

/**
 * The app's live device values, given to IVBPlatformInfoService.init; PlatformInfoImpl asks it
 * first and falls back to what it stored.
 */
public interface PlatformInfoCallback {
    UISizeType getCurrentWindowUiSizeType();

    UISizeType getMaxUiSizeType();

    /**
     * The live device type; the stored value is only a fallback for it.
     */
    int getDeviceType();
}
