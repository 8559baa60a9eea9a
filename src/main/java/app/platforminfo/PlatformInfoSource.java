package app.platforminfo;

import com.tencent.qqlive.modules.vb.platforminfo.export.UISizeType;

/**
 * Device values of the platform info service (PlatformInfoImpl), as the PB request head reads them.
 */
public interface PlatformInfoSource {
    int getScreenWidth();

    int getScreenHeight();

    int getDensityDpi2();

    String getModel();

    String getManufacturer();

    int getDeviceType2();

    /**
     * Two size types: the largest the device allows and the current window's, which may differ.
     */
    UISizeType getMaxUiSizeType();

    UISizeType getCurrentWindowUiSizeType();
}
