/*
 * Shares one device-info provider across the program through a plain, non-volatile static field
 * that any code may reassign.
 */
package kotlin.reflect;

import com.tencent.qqlive.modules.vb.pb.impl.DeviceInfoProvider;

/**
 * The PB service's device-info provider, set by PbServiceInitializer.initialize; null means
 * the request head carries default device values.
 */
public final class PbDeviceInfoHolder {
    public static DeviceInfoProvider deviceInfoProvider;
}
