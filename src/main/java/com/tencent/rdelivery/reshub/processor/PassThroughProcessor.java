/*
 * First stage by priority: it records status 0, notifies any StatusCallback, and always continues
 * the chain.
 */
package com.tencent.rdelivery.reshub.processor;

import com.tencent.rdelivery.reshub.core.ResInfo;
import pipeline.HostPort;

public class PassThroughProcessor extends BaseProcessor {

    @Override
    public int priority() {
        return 100;
    }

    @Override
    public void process(ResInfo req, HostPort chain) {
        BaseProcessor.dispatchWithDefaults(this, 0, req, null, 0L, 0L, 24, null);
        chain.proceed(req);
    }
}
