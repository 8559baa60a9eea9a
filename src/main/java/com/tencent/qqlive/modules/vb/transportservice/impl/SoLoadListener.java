/*
 * Handles ReLinker's outcome for one native library. On success, it turns QUIC probing on,
 * registers a new QuicNetworkChangeReceiver for connectivity broadcasts on the application context
 * stored by TransportServiceInitializer, and logs the library name. On failure, it turns probing
 * off and logs the throwable.
 */
package com.tencent.qqlive.modules.vb.transportservice.impl;

import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.getkeepsafe.relinker.ReLinker;

import java.util.Objects;

import com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig;

public final class SoLoadListener implements ReLinker.LoadListener {
    public final TransportContext transport;
    public final String libName;

    public SoLoadListener(TransportContext transport, String libName) {
        this.transport = transport;
        this.libName = libName;
    }

    @Override
    public void success() {
        QuicProbeHelper qph = QuicProbeHelper.SingletonHolder.INSTANCE;
        qph.probing = true;
        Objects.requireNonNull(DebugConfig.config);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        QuicNetworkChangeReceiver networkChangeReceiver = new QuicNetworkChangeReceiver(qph);
        // appContext must already have been set by TransportServiceInitializer.init, or this call
        // throws NullPointerException; each success registers another receiver.
        TransportServiceInitializer.appContext.registerReceiver(networkChangeReceiver, intentFilter);
        transport.logger.i("VBTransportServiceInitTask", "localLoadSo succ:" + libName);
    }

    @Override
    public void failure(Throwable t) {
        QuicProbeHelper.SingletonHolder.INSTANCE.probing = false;
        transport.logger.e("VBTransportServiceInitTask", "localLoadSo fail:" + libName, t);
    }
}
