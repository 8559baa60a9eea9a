package com.tencent.tab.sdk.core.export.config;

/**
 * The back end an SDK talks to: DEVELOP uses the test host, every other value the release host.
 */
public enum TabEnvironment {
    RELEASE,
    DEVELOP;

    /**
     * Constants are immutable, so the copy is the value itself; null becomes RELEASE.
     */
    public static TabEnvironment deepCopy(TabEnvironment environment) {
        return environment == null ? RELEASE : environment;
    }

    /**
     * Part of the storage names, so each environment keeps its own cache; null gives "".
     */
    public static String toStorageName(TabEnvironment environment) {
        // Example: DEVELOP gives "develop"; renaming a constant changes its storage names and
        // leaves its old cache behind.
        return environment == null ? "" : environment.name().toLowerCase();
    }
}
