package com.tencent.tab.sdk.core.export.config;

/**
 * Which components an SDK builds: toggles, remote config, or both.
 */
public enum TabModuleType {
    Toggle,
    Config,
    /**
     * All means both components; no value builds neither.
     */
    All
}
