package app.bridge;

import com.tencent.qqlive.modules.vb.pb.export.IVBPBInitConfig;
import com.tencent.qqlive.modules.vb.pb.impl.PbServiceConfig;
import com.tencent.raft.raftannotation.RServiceImpl;

import app.support.PhotoHelper;

/**
 * SVApplication's PB config (the request-stat reporter, release mode): VBPBService reads it when
 * RAFT first makes the service, whichever start block that is (the DT block's params start login,
 * which makes it).
 */
@RServiceImpl(bindInterface = IVBPBInitConfig.class)
public final class PbInitConfig implements IVBPBInitConfig {
    @Override
    public PbServiceConfig getPbConfig() {
        PbServiceConfig.Builder pbConfigBuilder = new PbServiceConfig.Builder();
        // PhotoHelper receives the PB request statistics.
        pbConfigBuilder.reporter = new PhotoHelper();
        // Release mode, so the PB service's debug output stays off.
        pbConfigBuilder.debugMode = false;
        // A new config is built on every call; the builder is not kept.
        return new PbServiceConfig(pbConfigBuilder);
    }
}
