package config;

/** The player's platform ids. */
public class PlayerConstants {
    public static final PlatformInfo platformInfo = new PlatformInfo();

    public static class PlatformInfo {
        /** The platform id of media requests (the app's player platform). */
        public Object media = 5490303;
    }
}
