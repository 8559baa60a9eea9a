package core;

/** Options of one open. */
public class PlayOptions {
    public boolean enabled;
    public boolean secondaryEnabled;

    /**
     * Both flags start out false.
     */
    public static PlayOptions create() {
        return new PlayOptions();
    }
}
