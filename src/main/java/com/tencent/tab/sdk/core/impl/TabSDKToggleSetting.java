package com.tencent.tab.sdk.core.impl;

import java.util.Objects;
import java.util.Set;

/**
 * Defines the configure of the Tab toggle component. You can set whether to automatically pull configurations, the sdk profiles,
 * fixed key (fixed value after hit) set, default toggle key set.
 */
public final class TabSDKToggleSetting extends ConfigSettings {

    /**
     * Always null, because the constructor never takes a value from the builder.
     */
    private final Set<String> mDefaultToggleOnKeys;

    /**
     * The parent constructor runs before the null check, so a null builder fails there first.
     */
    public TabSDKToggleSetting(ToggleSettingBuilder builder) {
        super(builder);
        Objects.requireNonNull(builder);
        mDefaultToggleOnKeys = null;
    }

    public Set<String> getDefaultToggleOnKeys() {
        return mDefaultToggleOnKeys;
    }

    public static final class ToggleSettingBuilder extends ConfigSettingsBuilder<ToggleSettingBuilder, TabSDKToggleSetting> {
    }
}
