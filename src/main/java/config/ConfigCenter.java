package config;

import android.content.Context;

/**
 * The upload configuration's switch and context, as far as AppEnv reads them.
 */
public class ConfigCenter {
    public static boolean enabled;
    public static Context context;
}
