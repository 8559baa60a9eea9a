package com.tencent.qqlive.modules.vb.pb.impl;

import pbapi.RetryEvent;

/**
 * Told of each finished PB request.
 */
public interface RetryEventListener {
    /**
     * Exactly one of the two methods is meant for each finished request, chosen by its outcome.
     */
    void onRequestSuccess(RetryEvent event);

    void onRequestFailure(RetryEvent event);
}
