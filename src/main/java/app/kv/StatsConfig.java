package app.kv;

/**
 * Settings for the broadcast statistics the receiving side logs.
 */
public class StatsConfig {
    /**
     * Fixed at construction.
     */
    public final int mode;

    public StatsConfig(int mode) {
        this.mode = mode;
    }
}
