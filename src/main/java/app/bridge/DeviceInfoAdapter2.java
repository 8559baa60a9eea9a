package app.bridge;

import com.tencent.qqlive.modules.vb.pb.impl.PbPackageMarker;

import app.platforminfo.PlatformInfoSource;

/**
 * Only keeps the device info source to satisfy the marker interface.
 */
public final class DeviceInfoAdapter2 implements PbPackageMarker {
    public final PlatformInfoSource deviceInfo;
    public DeviceInfoAdapter2(PlatformInfoSource deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
