/*
 * Validates a request's ResConfig in two modes. Mode 0, priority 300, rejects a missing config
 * with 1004, and with 1005 a config with an empty id, md5 or url, a non-positive version or size,
 * or an id unlike req.resId, all at index 1; a passing config moves to status 1 and continues. Any
 * other mode, priority 800, only fails a null config, with status 204.
 */
package com.tencent.rdelivery.reshub.processor;

import android.text.TextUtils;

import com.tencent.rdelivery.reshub.core.ResInfo;
import com.tencent.rdelivery.reshub.report.ErrorInfo;
import pipeline.HostPort;
import resource.ResConfig;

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
                    return;
                }
                String message = null;
                // Example: version 0 with everything else set builds the Invalid ResConfig
                // message, and the id comparison is skipped.
                if (!(!TextUtils.isEmpty(resConfig.id) && !TextUtils.isEmpty(resConfig.md5)
                        && resConfig.version > 0L && resConfig.size > 0L
                        && !TextUtils.isEmpty(resConfig.url))) {
                    message = "Invalid ResConfig(Check id/version/size/md5/url): " + resConfig + '.';
                } else if (!resConfig.id.equals(req.resId)) {
                    message = "Remote ResId(" + resConfig.id + ") != Request ResId(" + req.resId + ").";
                }
                if (message != null) {
                    reportFailure(req, chain, 1005, message);
                    return;
                }
                BaseProcessor.dispatchWithDefaults(this, 1, req, null, 0L, 0L, 24, null);
                chain.proceed(req);
                return;
            }
            default: {
                ResConfig resConfig = req.config;
                if (resConfig == null) {
                    failRequest(chain, req, 204);
                    return;
                }
                chain.proceed(req);
                return;
            }
        }
    }

    public void reportFailure(ResInfo req, HostPort chain, int errorCode, String errorMsg) {
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.errorCode = errorCode;
        errorInfo.errorMsg = errorMsg;
        // Index 1 with a non-zero code, as both callers pass, makes dispatch finish the request.
        BaseProcessor.dispatchWithDefaults(this, 1, req, errorInfo, 0L, 0L, 24, null);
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
