package com.tencent.qqlive.modules.vb.pb.impl;

/**
 * Told of each network state change; passed to NetworkInfoProvider.setTaskObserver.
 */
public interface TaskObserver {
    void onNetworkStateChange(VBPBNetworkState state);
}
