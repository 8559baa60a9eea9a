/*
 * Wraps a PlatformInfoSource as a DeviceInfoProvider. The reference is kept unchanged in a public
 * final field, and nothing else is done with it.
 */
package app.bridge;

import com.tencent.qqlive.modules.vb.pb.impl.DeviceInfoProvider;

import app.platforminfo.PlatformInfoSource;

/**
 * Only keeps the device info source, which PbHeaderPackage reads for the request head.
 */
public final class PlatformDeviceInfoAdapter implements DeviceInfoProvider {
    public final PlatformInfoSource deviceInfo;
    public PlatformDeviceInfoAdapter(PlatformInfoSource deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
