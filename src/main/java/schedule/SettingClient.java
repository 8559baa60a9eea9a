/*
 * Keeps the latest setting state in memory and serves single settings from its "data" object.
 * onUpdate replaces that state from a config string under the settings lock and saves the
 * serialized form to Prefs. With empty input it clears both the cache and the saved copy.
 * getSetting reads only level1; its other arguments do not change the result. refresh hands off to
 * the platform's "settings" module.
 */
package schedule;

import android.text.TextUtils;

import app.access.SettingStore;
import app.log.Logger3;
import app.platform.PlatformHandler;
import app.platform.SettingModule;

import org.json.JSONObject;

import service.Prefs;
import service.ServiceRegistry;
import util.DataUtils;

public class SettingClient implements ConfigClient, SettingProvider {
    public final SettingStore.SettingState settings = new SettingStore.SettingState();

    @Override
    public String getSetting(String level1, int level2, String level3, String appId, String level5, String level6) {
        // Every miss returns "": no loaded state, an empty key, no "data" object, or an empty
        // value.
        synchronized (settings) {
            if (settings.json != null && !TextUtils.isEmpty(level1)) {
                JSONObject dataJSON = settings.json.optJSONObject("data");
                if (dataJSON == null) {
                    return "";
                } else {
                    String setting = dataJSON.optString(level1);
                    if (!DataUtils.isEmpty(setting)) {
                        return setting;
                    } else {
                        return "";
                    }
                }
            } else {
                return "";
            }
        }
    }

    @Override
    public void saveData(String config, byte[] data) {

    }

    @Override
    public void onUpdate(String config, String data) {
        String settingState;
        if (!TextUtils.isEmpty(config)) {
            Logger3.debug("SettingClient", "onUpdateSettings update setting:" + config);
            synchronized (settings) {
                // Clearing before loading stops keys that are absent from the new config from
                // lingering.
                settings.clear();
                settings.load(config);
            }
            settingState = settings.serialize();
        } else {
            Logger3.debug("SettingClient", "onUpdateSettings settings is empty, clear client cache");
            synchronized (settings) {
                settings.clear();
            }
            settingState = "";
        }
        // Saves the state under "hlacc_settings_in_client"; an empty string marks a cleared cache.
        Prefs.save("hlacc_settings_in_client", settingState, true);
    }

    @Override
    public void refresh() {
        SettingModule sm = (SettingModule) ((PlatformHandler) ServiceRegistry.instance.platform).modules.get("settings");
        sm.refresh();
    }

    @Override
    public String getValue(String config) {
        return null;
    }

}
