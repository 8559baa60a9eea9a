/*
 * Supplies the device brand and model to the SDK by reading the platform's Build.BRAND and
 * Build.MODEL constants.
 */
package com.tencent.tddiag;

import android.os.Build;

import com.tencent.tddiag.protocol.DeviceInfoAdapter;

public final class AndroidDeviceInfoAdapter implements DeviceInfoAdapter {

    @Override
    public String getBrand() {
        return Build.BRAND;
    }

    @Override
    public String getModel() {
        return Build.MODEL;
    }
}
