/*
 * Light stage that stops a request lacking config with code 1004 at index 1, and otherwise records
 * status 1 and continues.
 */
package com.tencent.rdelivery.reshub.processor;

import com.tencent.rdelivery.reshub.core.ResInfo;
import com.tencent.rdelivery.reshub.report.ErrorInfo;
import pipeline.HostPort;

public final class MissingConfigProcessor extends BaseProcessor {

    @Override
    public void process(ResInfo req, HostPort chain) {
        if (req.config == null) {
            ErrorInfo errorInfo = new ErrorInfo();
            errorInfo.errorCode = 1004;
            // The non-zero code 1004 makes dispatch finish the request instead of updating status.
            BaseProcessor.dispatchWithDefaults(this, 1, req, errorInfo, 0L, 0L, 24, null);
            return;
        }
        BaseProcessor.dispatchWithDefaults(this, 1, req, null, 0L, 0L, 24, null);
        chain.proceed(req);
    }

    @Override
    public int priority() {
        return 200;
    }
}
