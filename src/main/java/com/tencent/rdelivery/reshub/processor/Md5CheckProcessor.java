/*
 * Verifies the downloaded file's md5 and reports the outcome as stage 7, continuing the chain only
 * on a match.
 */
package com.tencent.rdelivery.reshub.processor;

import com.tencent.rdelivery.reshub.core.ResInfo;
import com.tencent.rdelivery.reshub.report.ErrorInfo;
import pipeline.HostPort;
import resource.FileUtils;
import resource.ResConfig;

import java.io.File;

public final class Md5CheckProcessor extends BaseProcessor {

    @Override
    public void process(ResInfo req, HostPort chain) {
        ResConfig resConfig = req.config;
        if (resConfig == null) {
            failRequest(chain, req, 205);
            return;
        }
        ErrorInfo errorInfo = new ErrorInfo();
        // A mismatch fills in code 2006 and the file is dropped; on a match the ErrorInfo is
        // still passed, with code 0.
        if (!FileUtils.verifyMd5(resConfig.localPath, resConfig.md5)) {
            errorInfo.errorCode = 2006;
            errorInfo.errorMsg = "Expect MD5: " + resConfig.md5;
            if (resConfig.localPath != null) {
                new File(resConfig.localPath).delete();
            }
        }
        // Mask 8 zeroes only finishTime, so totalTime carries resConfig.size; code 0 sets status 7
        // and notifies, code 2006 ends the request.
        BaseProcessor.dispatchWithDefaults(this, 7, req, errorInfo, 0L, resConfig.size, 8, null);
        // A mismatch has already ended the request in dispatch, so the chain stops here.
        if (errorInfo.errorCode == 0) {
            chain.proceed(req);
        }
    }

    @Override
    public int priority() {
        return 700;
    }
}
