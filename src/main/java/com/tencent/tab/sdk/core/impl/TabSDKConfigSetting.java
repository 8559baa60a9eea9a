package com.tencent.tab.sdk.core.impl;

import java.util.Map;
import java.util.Objects;

/**
 * Defines the configure of the Tab config component. You can set whether to automatically pull configurations, the sdk profiles,
 * fixed key (fixed value after hit) set, default config key-value.
 */
public final class TabSDKConfigSetting extends ConfigSettings {

    /**
     * Always null, because the constructor never copies a value from the builder.
     */
    private final Map<String, Object> mDefaultConfigValues;

    /**
     * Passes the builder to the parent first; a null builder fails before the null check here is
     * reached.
     */
    public TabSDKConfigSetting(ConfigSettingBuilder builder) {
        super(builder);
        Objects.requireNonNull(builder);
        mDefaultConfigValues = null;
    }

    public Map<String, Object> getDefaultConfigValues() {
        return mDefaultConfigValues;
    }

    public static final class ConfigSettingBuilder extends ConfigSettingsBuilder<ConfigSettingBuilder, TabSDKConfigSetting> {
    }
}
