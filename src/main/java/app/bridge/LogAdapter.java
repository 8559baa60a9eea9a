/*
 * Forwards debug, info and error log calls, including the error form that carries a throwable, to
 * the wrapped log service. Tag and message pass through unaltered, so the PB module can log
 * through the platform logger.
 */
package app.bridge;

import com.tencent.qqlive.modules.vb.log.IVBLogService;
import com.tencent.qqlive.modules.vb.pb.impl.LogSink;

public final class LogAdapter implements LogSink {
    public final IVBLogService logger;
    public LogAdapter(IVBLogService vbLog) {
        logger = vbLog;
    }
    @Override
    public void d(String tag, String message) {
        logger.d(tag, message);
    }
    @Override
    public void e(String tag, String message) {
        logger.e(tag, message);
    }
    @Override
    public void e(String tag, String message, Throwable exception) {
        logger.e(tag, message, exception);
    }
    @Override
    public void i(String tag, String message) {
        logger.i(tag, message);
    }
}
