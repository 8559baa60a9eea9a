package com.tencent.qqlive.modules.vb.networkservice.impl;

/**
 * Log sink of the network service.
 */
public interface NetworkLogImpl {
    void i(String tag, String msg);

    void e(String tag, String msg);

    /**
     * Error form that also carries the throwable that caused the error.
     */
    void e(String tag, String msg, Throwable throwable);
}
