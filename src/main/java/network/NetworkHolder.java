package network;

import com.tencent.qqlive.modules.vb.pb.impl.NetworkInfoProvider;

/**
 * The network layer the PB service sends through, set by PbServiceInitializer.initialize.
 */
public class NetworkHolder {
    public static NetworkInfoProvider provider;
}
