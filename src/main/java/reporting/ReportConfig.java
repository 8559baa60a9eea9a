package reporting;

import com.tencent.qqlive.modules.vb.networkservice.export.VBNetworkState;

import network.NetworkStateListener;

/**
 * The DT reporter's view of the network, kept current by the network service.
 */
public class ReportConfig implements NetworkStateListener {

    public static final ReportConfig instance = new ReportConfig();

    /**
     * Null until the first state change; volatile, so readers see the latest state.
     */
    public volatile VBNetworkState networkState;

    @Override
    public void onStateChanged(VBNetworkState state) {
        networkState = state;
    }
}
