package briviro;

import app.util2.Assertions;

/**
 * The DT reporter's state: its config and whether the "DT#" debug log is on.
 */
public class DTManager {
    /**
     * INSTANCE is built when Holder is first used. Class initialization makes this thread-safe
     * without locking.
     */
    public static class Holder {
        public static final DTManager INSTANCE = new DTManager();
    }

    public static class Config {
        public Assertions assertions;
    }

    public Config config = new Config();
    public boolean debugEnabled;

    public Config getConfig() {
        return config;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }
}
