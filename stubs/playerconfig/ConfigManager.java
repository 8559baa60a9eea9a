// Stand-in for the player SDK's remote-config manager: the preferences, stores and listener the app's
// SDK set-up (SvFlutterPlugin) sets.
package playerconfig;

import android.content.SharedPreferences;

import superplayer.ConfigListener;

/** The player SDK's remote config: its preferences (last request time), stores and listener. */
public class ConfigManager {
    public static final ConfigManager instance = new ConfigManager();

    public SharedPreferences preferences;
    public ConfigListener configListener;

    public SharedPreferencesWrapper getStorage(String name) {
        return new SharedPreferencesWrapper(name);
    }
}
