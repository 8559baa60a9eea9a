/*
 * A single-method callback that receives the new VBPBNetworkState value.
 */
package com.tencent.qqlive.modules.vb.pb.impl;

/**
 * Told of each network state change; passed to NetworkInfoProvider.setNetworkStateObserver.
 */
public interface NetworkStateObserver {
    void onNetworkStateChange(VBPBNetworkState state);
}
