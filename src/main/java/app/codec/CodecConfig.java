/*
 * A shared default instance holds two separate ReuseCache objects, starts reusePolicy at
 * ReusePolicy.b and switches reuse on.
 */
package app.codec;

import com.tencent.tmediacodec.reuse.ReusePolicy;

import java.util.HashMap;

import codecpool.ReuseCache;

public final class CodecConfig {
    /**
     * Public and non-final, so callers can swap this default.
     */
    public static CodecConfig instance = new CodecConfig();
    public final ReuseCache primaryCache;
    public ReusePolicy reusePolicy;
    public final ReuseCache secondaryCache;
    public boolean reuseEnabled;

    public CodecConfig() {
        reusePolicy = ReusePolicy.b;
        this.reuseEnabled = true;
        new HashMap();
        this.primaryCache = new ReuseCache();
        this.secondaryCache = new ReuseCache();
    }
}
