/*
 * Waits for a cellular network to become available and, once it does, points a shared OkHttp
 * client builder at it; if it does not, a timeout task reports failure instead. Availability
 * handling is posted to one static handler thread, and the timeout task is cancelled through the
 * same handler. Each result goes through onSwitchResult. That method configures the builder on
 * success, releases the waiting thread through the latch, unregisters the network callback and
 * clears callback, so after a normal unregister the other path finds null and stops.
 */
package com.tencent.qqlive.modules.vb.transportservice.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;

import networkdns.NetworkDns;
import okhttp3.OkHttpClient;

public class CellularNetworkManager {

    /**
     * Started once in the static block; its looper backs switchHandler, so switch results for
     * every instance are handled one at a time on this single thread.
     */
    public static HandlerThread switchThread;

    public static Handler switchHandler;

    static {
        switchThread = new HandlerThread("VBTransportCellularNetworkManager");
        switchThread.start();
        switchHandler = new Handler(switchThread.getLooper());
    }

    public SwitchCallback callback;

    public long timeoutMs;

    public CellularNetworkManager(SwitchCallback callback, long timeoutMs) {
        this.callback = callback;
        this.timeoutMs = timeoutMs;
    }

    /**
     * Runs on switchHandler; the callback must be a CellularSwitchState or the cast throws.
     */
    public void onSwitchResult(boolean isSuccess, Network network) {
        // connectLatch is counted down on success and on failure alike, so a failed or timed-out
        // switch still releases the waiting thread and leaves the builder as it was.
        CellularSwitchState switchCallback = (CellularSwitchState) callback;
        RequestAssistant.logRequest("onSwitch() isSucc:" + isSuccess);
        if (isSuccess) {
            OkHttpClient.Builder builder = switchCallback.clientBuilder;
            TimeUnit unit = TimeUnit.SECONDS;
            builder.connectTimeout(10L, unit);
            builder.readTimeout(20L, unit);
            builder.writeTimeout(20L, unit);
            builder.proxy(Proxy.NO_PROXY);
            // Success without a Network applies only the timeouts and NO_PROXY; DNS and the socket
            // factory stay as the builder had them.
            if (network != null) {
                // Sockets opened from the Network's own factory are bound to that network, and
                // NetworkDns is given the same Network for lookups.
                builder.dns(new NetworkDns(network));
                SocketFactory socketFactory = network.getSocketFactory();
                if (socketFactory != null) {
                    builder.socketFactory(socketFactory);
                } else {
                    RequestAssistant.logRequest("tryUseCellularNetwork() fail, socketFactory is null");
                }
            } else {
                RequestAssistant.logRequest("tryUseCellularNetwork() fail, network is null");
            }
        }
        switchCallback.connectLatch.countDown();

        logInfo("releaseNetworkCallback()");
        ConnectivityManager connectivityManager = (ConnectivityManager) TransportServiceInitializer.appContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returning here skips the unregister and also leaves callback set.
        if (connectivityManager == null) {
            logInfo("switchCellularNetwork(), connectivity manager is null");
            return;
        }
        // Unregistering a callback that is not registered throws; the exception is logged and
        // callback is still cleared below.
        try {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        } catch (Exception e) {
            DebugConfig.logger.e("NXNetwork_Transport_CellularNetStrategy", "releaseNetworkCallback()", e);
        }
        callback = null;
    }

    public final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {

        @Override
        public void onAvailable(Network network) {
            logInfo("onAvailable");
            switchHandler.post(new Runnable() {
                @Override
                public void run() {
                    logInfo("onSwitchSuccess");
                    if (callback == null) {
                        logInfo("onSwitchSuccess, net switch callback is null");
                        return;
                    }
                    // The result is handled before the pending timeout is removed; both steps run
                    // on switchHandler, so the timeout task cannot run in between.
                    onSwitchResult(true, network);
                    switchHandler.removeCallbacks(switchTimeoutTask);
                }
            });
        }

    };

    public final Runnable switchTimeoutTask = new Runnable() {
        @Override
        public void run() {
            logInfo("onSwitchFail");
            // Null here normally means onAvailable already handled the result and cleared
            // callback.
            if (callback == null) {
                logInfo("onSwitchFail, net switch callback is null");
                return;
            }
            onSwitchResult(false, null);
        }
    };

    public final void logInfo(String info) {
        DebugConfig.logger.i("NXNetwork_Transport_CellularNetStrategy", info);
    }

    public interface SwitchCallback {
    }

}
