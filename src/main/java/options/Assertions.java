package options;

import com.tencent.qqlive.modules.vb.transportservice.impl.KeyValueStore;

/**
 * Local transport config, used when the init config supplies none: QUIC off. Also holds the
 * transport's key-value store.
 */
public class Assertions {
    public static KeyValueStore kvStore;

    public boolean isEnabled() {
        // Always false: the local config enables nothing, QUIC included.
        return false;
    }

    public boolean isQuicEnabled() {
        return false;
    }
}
