package probe;

import com.tencent.qqlive.modules.vb.transportservice.impl.ProbeTarget;
import com.tencent.qqlive.modules.vb.transportservice.impl.QuicHostInfo;
import com.tencent.qqlive.modules.vb.transportservice.impl.QuicProbeHelper;

/**
 * What a probe callback is handed: the prober and the host state being probed.
 */
public class AppCacheHolder implements ProbeTarget {
    /**
     * Both are fixed when the holder is built, so a callback sees the prober and host it was made
     * for.
     */
    public final QuicProbeHelper prober;
    public final QuicHostInfo hostInfo;

    public AppCacheHolder(QuicProbeHelper prober, QuicHostInfo hostInfo) {
        this.prober = prober;
        this.hostInfo = hostInfo;
    }
}
