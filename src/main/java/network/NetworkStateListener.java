/*
 * Single callback that receives the new VBNetworkState whenever the state changes.
 */
package network;

import com.tencent.qqlive.modules.vb.networkservice.export.VBNetworkState;

public interface NetworkStateListener {
    void onStateChanged(VBNetworkState state);
}
