package com.tencent.qqlive.modules.vb.transportservice.impl;

/**
 * Log sink of the transport service.
 */
public interface TransportLogger {
    void d(String tag, String msg);

    void i(String tag, String msg);

    void e(String tag, String msg);

    /**
     * Error form that also carries the throwable that caused the error.
     */
    void e(String tag, String msg, Throwable throwable);
}
