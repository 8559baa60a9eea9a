package com.tencent.tddiag.protocol;

/**
 * Supplies the device brand and model sent in ClientInfo and in the self-reports.
 */
public interface DeviceInfoAdapter {
    /**
     * Both values come from the host app. No checking is done on them here.
     */
    String getBrand();

    String getModel();
}
