package storage;

import android.content.SharedPreferences;

/** The upgrade SDK's preferences, set at SDK init. */
public class SpStore {
    private static final SpStore INSTANCE = new SpStore();

    public SharedPreferences preferences;

    public static SpStore getInstance() {
        return INSTANCE;
    }
}
