/*
 * Receives the result of a dynamic native-library load. On result code 0, each loaded file is
 * handed to ReLinker with its own SoLoadListener, which finishes setup when the load succeeds. On
 * any other code, QUIC probing is switched off and the failure is logged with the requested
 * library name.
 */
package com.tencent.qqlive.modules.vb.transportservice.impl;

import com.getkeepsafe.relinker.ReLinker;
import com.tencent.dynamicso.export.LoadSoResult;

import soloading.LoadSoCallback;


public final class DynamicSoLoadCallback implements LoadSoCallback {
    public final TransportContext transport;

    public final String libName;

    public DynamicSoLoadCallback(TransportContext transport, String libName) {
        this.transport = transport;
        this.libName = libName;
    }

    @Override
    public void onLoadFinished(LoadSoResult loadSoResult) {
        if (loadSoResult.code == 0) {
            for (String name : loadSoResult.loadedFiles) {
                ReLinker.loadLibrary(transport.context, name, new SoLoadListener(transport, name));
            }
        } else {
            // Turns probing off the same way SoLoadListener.failure does when a ReLinker load
            // fails.
            QuicProbeHelper.SingletonHolder.INSTANCE.probing = false;
            transport.logger.e(TransportServiceInitializer.class.getSimpleName(), String.format("Dynamic load %s so fail.", this.libName));
        }
    }

    @Override
    public void onProgress(int progress) {
    }
}
