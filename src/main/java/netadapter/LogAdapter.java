/*
 * Passes the network service's info and error log calls straight to the app's IVBLogService with
 * tag and message unchanged; the three-argument error also hands on the throwable.
 */
package netadapter;

import com.tencent.qqlive.modules.vb.log.IVBLogService;
import com.tencent.qqlive.modules.vb.networkservice.impl.NetworkLogImpl;

/**
 * Network-service logging through the app's log service.
 */
public final class LogAdapter implements NetworkLogImpl {
    public final IVBLogService logService;

    public LogAdapter(IVBLogService logService) {
        this.logService = logService;
    }

    @Override
    public void i(String tag, String msg) {
        logService.i(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
        logService.e(tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable throwable) {
        logService.e(tag, msg, throwable);
    }
}
