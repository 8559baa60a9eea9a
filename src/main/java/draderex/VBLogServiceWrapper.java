/*
 * Adapts an IVBLogService to PlatformLogProvider by holding it in a final field for callers to
 * reach.
 */
package draderex;

import com.tencent.qqlive.modules.vb.log.IVBLogService;

import platforminfo.PlatformLogProvider;

public final class VBLogServiceWrapper implements PlatformLogProvider {
    public final IVBLogService logService;

    public VBLogServiceWrapper(IVBLogService logService) {
        this.logService = logService;
    }
}
