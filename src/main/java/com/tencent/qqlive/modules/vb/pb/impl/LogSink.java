package com.tencent.qqlive.modules.vb.pb.impl;

/**
 * Log output of the PB service, given in its config (PbServiceConfig.logger).
 */
public interface LogSink {
    void d(String tag, String message);

    void e(String tag, String message);

    /**
     * Error form that also carries the exception that caused it.
     */
    void e(String tag, String message, Throwable exception);

    void i(String tag, String message);
}
