package switches;

import com.tencent.qqlive.modules.vb.transportservice.impl.SwitchProvider;

/**
 * Boolean feature switches; the default applies while no provider is set.
 */
public class ConfigSwitch {
    public static SwitchProvider provider;

    public static boolean getBoolean(String key, boolean defaultValue) {
        // Read once into a local so a concurrent reset to null cannot fall between the check and
        // the call.
        SwitchProvider p = provider;
        return p == null ? defaultValue : p.getFlag(key, defaultValue);
    }
}
