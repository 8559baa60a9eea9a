/*
 * Writes a tagged info line through the shared VbLogger instance.
 */
package config;

import com.tencent.qqlive.modules.vb.log.VbLogger;

public final class ConfigManager {
    public static void log(String tag, String message) {
        VbLogger.VbLoggerHolder.instance.info(tag, message);
    }
}
