package playerconfig;

/** Hears the remote config answer for a ConfigManager. */
public class RainbowCallback {
    public final ConfigManager manager;

    public RainbowCallback(ConfigManager manager) {
        this.manager = manager;
    }
}
