package f8;

import config.ApiClient;

/** Stands in for the QQ Connect SDK's open-config loader: it keeps the config of the app id; loading fetches nothing. */
public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();

    public ApiClient apiClient;

    public static ConfigManager getInstance() {
        return instance;
    }

    public void load() {
    }
}
