package com.tencent.qqlive.modules.vb.transportservice.impl;

import com.getkeepsafe.relinker.ReLinker;
import com.tencent.dynamicso.export.LoadSoResult;

import soloading.LoadSoCallback;
import transportinit.ServiceInitTask;

public final class DynamicSoLoadCallback implements LoadSoCallback {
    public final TransportContext transport;

    public final String libName;

    public DynamicSoLoadCallback(TransportContext transport, String libName) {
        this.transport = transport;
        this.libName = libName;
    }

    @Override
    public void onLoadFinished(LoadSoResult loadSoResult) {
        // Only a zero status counts as success; each listed library is then loaded in turn.
        if (loadSoResult.b == 0) {
            for (String name : loadSoResult.f) {
                ReLinker.loadLibrary(transport.context, name, new SoLoadListener(transport, name));
            }
        } else {
            // Any other status disables probing, the same as a local load failure.
            QuicProbeHelper.InstanceHolder.INSTANCE.probing = false;
            transport.logger.e(ServiceInitTask.class.getSimpleName(), String.format("Dynamic load %s so fail.", this.libName));
        }
    }

    /**
     * Progress is ignored.
     */
    @Override
    public void onProgress(int progress) {
    }
}
