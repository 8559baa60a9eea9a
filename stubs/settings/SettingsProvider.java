// Stand-in for the DT reporting SDK's settings (settings.SettingsProvider): the audio heartbeat's
// report and minimum intervals in seconds. The SDK's configured values are not in the tree; 0 leaves
// the audio heartbeat on its own defaults.
package settings;

public class SettingsProvider {
    public static class Holder {
        public static final SettingsProvider INSTANCE = new SettingsProvider();
    }

    public static class Config {
        public long reportIntervalSeconds;
        public long minIntervalSeconds;
    }

    private final Config config = new Config();

    public Config getConfig() {
        return config;
    }
}
