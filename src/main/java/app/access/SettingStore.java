package app.access;

import org.json.JSONObject;

import diag.logconfig.AppEnv;
import schedule.SettingProvider;
import service.ServiceRegistry;

/**
 * Number settings from the platform's settings, and the state the settings client keeps.
 */
public class SettingStore {

    /**
     * The setting key as a number within min..max; the default when it is unset or not a number.
     */
    public static int getInt(String key, int min, int max, int defaultValue) {
        // With no settings service registered, the default is returned.
        SettingProvider provider = (SettingProvider) ServiceRegistry.instance.services.get("settings");
        if (provider == null) {
            return defaultValue;
        }
        String value = provider.getSetting(key, 0, "", AppEnv.getAppId(), "", "");
        try {
            // Clamped to the range: with min 1 and max 10, "25" gives 10 and " 3 " gives 3.
            return Math.max(min, Math.min(max, Integer.parseInt(value.trim())));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * The settings as received, {"data": {key: value}}; null while there are none.
     */
    public static class SettingState {
        /**
         * Null means there are no settings; serialize then gives an empty string.
         */
        public JSONObject json;

        public void clear() {
            json = null;
        }

        /** Unparsable text leaves the state empty. */
        public void load(String config) {
            try {
                // Each load replaces the previous state completely, even when parsing fails.
                json = new JSONObject(config);
            } catch (Exception e) {
                json = null;
            }
        }

        public String serialize() {
            JSONObject state = json;
            return state == null ? "" : state.toString();
        }
    }
}
