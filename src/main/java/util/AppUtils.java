package util;

import com.tencent.qqlive.log.Logger;
import com.tencent.qqlive.modules.vb.log.LogConfig;
import com.tencent.qqlive.modules.vb.log.LogDispatcher;
import com.tencent.qqlive.modules.vb.log.VbLogger;
import com.tencent.tddiag.core.TDosDiagnoseCore;

/**
 * App-wide values set during start (the device's qimei) and the log calls the start blocks use.
 */
public final class AppUtils {

    /**
     * volatile so other threads see the value once setQimei stores it. It is null before that.
     */
    public static volatile String qimei;

    /**
     * Called once the device's qimei is known (from the KV cache or the async fetch): it is the
     * diagnosis SDK's guid, which starts the remote log-config pull.
     */
    public static void setQimei(String value) {
        qimei = value;
        TDosDiagnoseCore.INSTANCE.setGuid(value);
    }

    public static void debug(String tag, String msg) {
        log(tag, msg, 1);
    }

    public static void info(String tag, String msg) {
        log(tag, msg, 2);
    }

    public static void warn(String tag, String msg) {
        log(tag, msg, 3);
    }

    private static void log(String tag, String msg, int level) {
        // Every message goes to Logger: level 1 is debug, 2 info, 3 warn.
        Logger.getInstance().log(null, tag, msg, level);
        LogConfig config = VbLogger.config;
        // Listeners get the message only when both flags are on. Before VbLogger is configured,
        // only Logger receives it.
        if (config != null && config.writeToLogcat && config.dispatchToListeners) {
            LogDispatcher.dispatch(new String[]{tag}, msg);
        }
    }
}
