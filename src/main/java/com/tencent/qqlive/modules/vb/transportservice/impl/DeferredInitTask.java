/*
 * Fills SignalStrengthAssistant.wifiLevel from getWifiLevel() only while it still holds -1, so
 * later runs keep the stored value.
 */
package com.tencent.qqlive.modules.vb.transportservice.impl;

/**
 * 初始化信号强度
 */
public final class DeferredInitTask implements Runnable {
    @Override
    public void run() {

        // 信号强度
        if (SignalStrengthAssistant.wifiLevel == -1) {
            SignalStrengthAssistant.wifiLevel = SignalStrengthAssistant.getWifiLevel();
        }
    }
}
