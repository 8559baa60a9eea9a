/*
 * Bridges spi.ILogger calls onto the TransportContext's logger: info and error messages, with the
 * throwable, pass through unchanged, while warnings are dropped.
 */
package com.tencent.qqlive.modules.vb.transportservice.impl;

import spi.ILogger;

public final class LogAdapter implements ILogger {
    public final TransportContext transport;

    public LogAdapter(TransportContext transport) {
        this.transport = transport;
    }

    @Override
    public void i(String tag, String msg) {
        transport.logger.i(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
        // 警告日志不转发
    }

    @Override
    public void e(String tag, String msg, Throwable e) {
        transport.logger.e(tag, msg, e);
    }
}
