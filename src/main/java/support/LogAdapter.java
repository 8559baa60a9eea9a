/*
 * Routes the transport's TransportLogger calls one-to-one to the app's IVBLogService, keeping tag,
 * message and throwable unchanged. It adds no filtering or formatting of its own.
 */
package support;

import com.tencent.qqlive.modules.vb.log.IVBLogService;
import com.tencent.qqlive.modules.vb.transportservice.impl.TransportLogger;

/**
 * Transport logging through the app's log service.
 */
public final class LogAdapter implements TransportLogger {
    public final IVBLogService logService;

    public LogAdapter(IVBLogService logService) {
        this.logService = logService;
    }

    @Override
    public void d(String tag, String msg) {
        logService.d(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
        logService.i(tag, msg);
    }

    /**
     * Two e overloads exist so that errors with and without a throwable each reach the matching
     * log service method.
     */
    @Override
    public void e(String tag, String msg) {
        logService.e(tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable throwable) {
        logService.e(tag, msg, throwable);
    }
}
