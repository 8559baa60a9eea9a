// Stand-in for the player SDK's remote-config answer listener: it holds its ConfigManager.
package playerconfig;

/** Hears the remote config answer for a ConfigManager. */
public class RainbowCallback {
    public final ConfigManager manager;

    public RainbowCallback(ConfigManager manager) {
        this.manager = manager;
    }
}
