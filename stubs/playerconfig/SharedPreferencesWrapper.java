// Stand-in for the player SDK's named preferences store: load opens the preferences file.
package playerconfig;

import android.content.Context;
import android.content.SharedPreferences;

import superplayer.ProxyDefaults;

/** One named preferences file of the player SDK, opened by load. */
public class SharedPreferencesWrapper {
    private final String name;
    public SharedPreferences preferences;

    public SharedPreferencesWrapper(String name) {
        this.name = name;
    }

    public void load() {
        preferences = ProxyDefaults.appContext.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
