package com.tencent.qqlive.modules.vb.pb.impl;

/**
 * The PB service's device-info provider; PbHeaderPackage casts it to PlatformDeviceInfoAdapter to read
 * the device fields of the request head.
 */
public interface DeviceInfoProvider {
}
