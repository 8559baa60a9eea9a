package com.tencent.rdelivery.reshub.processor;

import app.util2.Assertions;
import view.Logger2;
import com.tencent.rdelivery.reshub.core.ResInfo;
import com.tencent.rdelivery.reshub.report.ErrorInfo;
import kotlin.Pair;
import pipeline.HostPort;
import resource.ResConfig;

/**
 * Mode 0 validates the remote config and checks its id, at priority 300; any other mode verifies
 * the config, at priority 800.
 */
public class ResIdCheckProcessor extends BaseProcessor {

    public final int mode;

    public ResIdCheckProcessor(int mode) {
        this.mode = mode;
    }

    @Override
    public void process(ResInfo req, HostPort chain) {
        switch (mode) {
            case 0: {
                ResConfig resConfig = req.config;
                if (resConfig == null) {
                    reportFailure(req, chain, 1004, null);
                    throw null;
                }
                String message;
                // Id, md5 and url must be non-empty, and version and size must be positive;
                // otherwise the message describes the invalid config.
                if (!(!Assertions.isNullOrEmpty(resConfig.id) && !Assertions.isNullOrEmpty(resConfig.md5)
                        && resConfig.version > 0L && resConfig.size > 0L
                        && !Assertions.isNullOrEmpty(resConfig.url))) {
                    message = "Invalid ResConfig(Check id/version/size/md5/url): " + resConfig + '.';
                } else {
                    if (Assertions.equalsSafe(resConfig.id, null)) {
                        Assertions.checkNotNullExpression(resConfig.id, "resConfig.id");
                        Assertions.checkNotNullParameter(null, "appInfo");
                        throw null;
                    }
                    // The request id in this message is always null.
                    message = "Remote ResId(" + resConfig.id + ") != Request ResId(" + null + ").";
                }
                String id = resConfig.id;
                Assertions.checkNotNullExpression(id, "remoteConfig.id");
                // The returned pair holds whether the id matched and the message to report if it
                // did not.
                Pair pair = Logger2.createFailurePair(id, message);
                boolean matched = (Boolean) pair.getFirst();
                String failMessage = (String) pair.getSecond();
                if (!matched) {
                    reportFailure(req, chain, 1005, failMessage);
                    throw null;
                }
                // Mask 24 zeroes both time arguments.
                BaseProcessor.dispatchWithDefaults(this, 1, req, null, 0L, 0L, 24, null);
                throw null;
            }
            default: {
                ResConfig resConfig = req.config;
                if (resConfig == null) {
                    failRequest(chain, req, 204);
                    throw null;
                }
                if (resConfig != null) {
                    Assertions.verify(null, resConfig);
                    throw null;
                }
                chain.proceed(req);
                return;
            }
        }
    }

    /**
     * Always dispatches at index 1 with both times zeroed.
     */
    public void reportFailure(ResInfo req, HostPort chain, int errorCode, String errorMsg) {
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.errorCode = errorCode;
        errorInfo.errorMsg = errorMsg;
        BaseProcessor.dispatchWithDefaults(this, 1, req, errorInfo, 0L, 0L, 24, null);
        throw null;
    }

    @Override
    public int priority() {
        switch (mode) {
            case 0:
                return 300;
            default:
                return 800;
        }
    }
}
