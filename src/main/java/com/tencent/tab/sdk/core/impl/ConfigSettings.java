/*
 * Base class for config settings that takes only the profiles map from its builder and fixes every
 * other value in the constructor: initiative update and auto poll are true, auto report is false,
 * and the fixed-after-hit keys, model params and extra params are null. Subclasses pair with a
 * concrete builder through the self-typed generic on ConfigSettingsBuilder, and the getters return
 * the stored references.
 */
package com.tencent.tab.sdk.core.impl;

import com.tencent.tab.sdk.core.export.config.TabEnvironment;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

public abstract class ConfigSettings {

    private final Set<String> mFixedAfterHitKeys;

    private final Map<String, String> mProfiles;

    private final Map<String, String> mExtraParams;

    private final Map<String, String> mModelParams;

    private final boolean mIsAutoReport;

    private final boolean mIsAutoPoll;

    private final boolean mIsInitiativeUpdate;

    public ConfigSettings(ConfigSettingsBuilder<?, ?> builder) {
        // A null builder throws NullPointerException here, before any field is assigned.
        Objects.requireNonNull(builder);
        mIsInitiativeUpdate = true;
        mIsAutoReport = false;
        mIsAutoPoll = true;
        mFixedAfterHitKeys = null;
        // The map reference is stored as given, so later changes made through the builder's map
        // show up in getProfiles.
        mProfiles = builder.profiles;
        mModelParams = null;
        mExtraParams = null;
    }

    public Map<String, String> getExtraParams() {
        return mExtraParams;
    }

    public Set<String> getFixedAfterHitKeys() {
        return mFixedAfterHitKeys;
    }

    public Map<String, String> getModelParams() {
        return mModelParams;
    }

    public Map<String, String> getProfiles() {
        return mProfiles;
    }

    public boolean isAutoPoll() {
        return mIsAutoPoll;
    }

    public boolean isAutoReport() {
        return mIsAutoReport;
    }

    public boolean isInitiativeUpdate() {
        return mIsInitiativeUpdate;
    }

    /**
     * The recursive bound ties each concrete builder to its own type and to the settings type it
     * produces.
     */
    public abstract static class ConfigSettingsBuilder<SettingBuilder extends ConfigSettingsBuilder<SettingBuilder, Setting>, Setting extends ConfigSettings> {

        public Map<String, String> profiles;

        public ConfigSettingsBuilder() {
            // reading the field initializes TabDefaults
            TabEnvironment defaultEnvironment = SdkEnvironment.environment;
            // Profiles start null, so settings built without assigning this field report null from
            // getProfiles.
            profiles = null;
        }
    }
}
