package app.bridge;

import com.tencent.qqlive.modules.vb.pb.impl.DeviceInfoProvider;

import app.platforminfo.PlatformInfoSource;

/**
 * Only keeps the device info source, which PbHeaderPackage reads for the request head.
 */
public final class DeviceInfoAdapter2 implements DeviceInfoProvider {
    public final PlatformInfoSource deviceInfo;
    public DeviceInfoAdapter2(PlatformInfoSource deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
