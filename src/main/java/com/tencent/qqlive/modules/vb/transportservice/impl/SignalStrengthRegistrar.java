/*
 * Starts signal monitoring: it registers wifiReceiver for RSSI change broadcasts, queues
 * DeferredInitTask on the shared executor, then starts the SignalListenerThread that registers the
 * cellular listener.
 */
package com.tencent.qqlive.modules.vb.transportservice.impl;

import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig;

import threading.ExecutorHolder;
public class SignalStrengthRegistrar implements Runnable {

    @Override
    public void run() {
        try {
            IntentFilter wifiIntentFilter = new IntentFilter();
            wifiIntentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
            // If registration throws, the later steps are skipped and the failure is only logged.
            TransportServiceInitializer.appContext.registerReceiver(SignalStrengthAssistant.wifiReceiver, wifiIntentFilter);

            ExecutorHolder.executor.execute(new DeferredInitTask());

            String deferredInitStrengthName = "cellularStrengthThread";
            SignalListenerThread switchThread = new SignalListenerThread(deferredInitStrengthName);
            switchThread.start();
        } catch (Throwable e) {
            DebugConfig.logger.e("NXNetwork_Transport_SignalStrengthAssistant", "register strength change listener fail", e);
        }
    }
}
