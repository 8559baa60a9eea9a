/*
 * Forwards tagged log lines to DebugConfig.logger and drops them while none is set.
 */
package quicclient;

import com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig;

public class QuicLogger {
    public static void log(String tag, String msg) {
        if (DebugConfig.logger != null) {
            DebugConfig.logger.i(tag, msg);
        }
    }
}
