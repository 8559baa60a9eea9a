/*
 * Declares eight read-only queries covering screen size, density, model, manufacturer, device type
 * and two UISizeType values. Implementations supply every value.
 */
package app.platforminfo;

import com.tencent.qqlive.modules.vb.platforminfo.export.UISizeType;

/**
 * Device values of the platform info service (PlatformInfoImpl), as the PB request head reads them.
 */
public interface PlatformInfoSource {
    int getScreenWidth();

    int getScreenHeight();

    int getDensityDpi();

    String getModel();

    String getManufacturer();

    int getDeviceType();

    UISizeType getMaxUiSizeType();

    UISizeType getCurrentWindowUiSizeType();
}
