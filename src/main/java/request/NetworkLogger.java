package request;

import com.tencent.qqlive.modules.vb.networkservice.impl.NetworkLogImpl;

/**
 * The network service's log sink, set by NetworkInitializer.init.
 */
public class NetworkLogger {
    /**
     * Static and unsynchronized; it stays null until set, so callers must check before logging.
     */
    public static NetworkLogImpl impl;
}
