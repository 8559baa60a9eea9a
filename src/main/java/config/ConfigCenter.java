package config;

import android.content.Context;

/**
 * The upload configuration's switch and context, as far as AppEnv reads them.
 */
public class ConfigCenter {
    public static boolean enabled;
    public static Context context;
    /** Where the upload SDK's log lines go (app.upload2.LoggerHolder); logcat while unset. */
    public static logging.LogDelegate uploadLogger;
}
