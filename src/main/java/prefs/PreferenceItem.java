package prefs;

import android.content.SharedPreferences;

import storage.SpStore;

/** One value of the upgrade SDK's preferences (Integer, Long, Boolean or String), by key. */
public class PreferenceItem {
    public final String key;
    public final Object defaultValue;

    public PreferenceItem(String key, Object defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    // Before SDK init there are no preferences, and the value is not kept.
    public void set(Object value) {
        SharedPreferences preferences = SpStore.getInstance().preferences;
        if (preferences == null) {
            return;
        }
        SharedPreferences.Editor editor = preferences.edit();
        // The value's runtime type picks the typed put, so reads must use the matching getter.
        // Anything else, null included, is stored as its String.valueOf text ("null" for null).
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply writes in the background and reports no failure.
        editor.apply();
    }
}
