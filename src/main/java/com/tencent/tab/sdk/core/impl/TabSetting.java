/*
 * Holds a component's configuration in final fields filled from a self-typed builder. Null or
 * empty strings become "", a null environment falls back to SdkEnvironment.environment, and
 * timeout goes through intOrDefault with 15. Collections are stored by reference, so the set and
 * maps stay shared with whoever passed them to the builder. Subclasses add their own fields and a
 * concrete builder whose self() makes setter chaining work.
 */
package com.tencent.tab.sdk.core.impl;

import android.text.TextUtils;

import com.tencent.tab.sdk.core.export.config.TabEnvironment;

import java.util.Map;
import java.util.Set;

public abstract class TabSetting {

    public final String appKey;

    public final String appId;

    public final String sceneId;

    public final TabEnvironment environment;

    public final String guid;

    public final int timeout;

    public final boolean initiativeUpdate;

    public final boolean autoReport;

    public final boolean autoPoll;

    public final Set<String> fixedAfterHitKeys;

    public final Map<String, String> profiles;

    public final Map<String, String> modelParams;

    public final Map<String, String> extraParams;

    /**
     * The builder defaults already match these fallbacks; the checks here matter when a setter
     * stored null or an empty string.
     */
    public TabSetting(TabSettingBuilder builder) {

        this.appKey = TextUtils.isEmpty(builder.appKey) ? "" : builder.appKey;
        this.appId = TextUtils.isEmpty(builder.appId) ? "" : builder.appId;
        this.sceneId = TextUtils.isEmpty(builder.sceneId) ? "" : builder.sceneId;

        this.guid = TextUtils.isEmpty(builder.guid) ? "" : builder.guid;
        this.environment = builder.environment == null ? SdkEnvironment.environment : builder.environment;

        this.timeout = ConfigUtils.intOrDefault(builder.timeout, 15);
        this.initiativeUpdate = builder.initiativeUpdate;

        this.autoReport = builder.autoReport;
        this.autoPoll = builder.autoPoll;

        this.fixedAfterHitKeys = builder.fixedAfterHitKeys;
        this.profiles = builder.profiles;
        this.modelParams = builder.modelParams;
        this.extraParams = builder.extraParams;
    }

    /**
     * With keys {"a"}, "a" gives true while "b" gives false.
     */
    public boolean isFixedAfterHitKey(String key) {
        // False for an empty key or when there is no fixed-after-hit set.
        return !TextUtils.isEmpty(key) && fixedAfterHitKeys != null && fixedAfterHitKeys.contains(key);
    }

    /**
     * The generic self type lets each setter return the concrete builder, so chained calls keep
     * subclass-specific setters available.
     */
    public static abstract class TabSettingBuilder<SettingBuilder extends TabSettingBuilder<SettingBuilder, Setting>,
            Setting extends TabSetting> {

        public String appKey = "";

        public String appId = "";

        public String sceneId = "";

        public String guid = "";

        public TabEnvironment environment = SdkEnvironment.environment;

        public int timeout = 15;

        /**
         * Defaults to true and has no setter here, so only subclasses or direct field writes
         * change it.
         */
        public boolean initiativeUpdate = true;

        public boolean autoReport = false;

        public boolean autoPoll = true;

        /**
         * Null collections are kept as null; isFixedAfterHitKey treats a null set as containing
         * nothing.
         */
        public Set<String> fixedAfterHitKeys = null;

        public Map<String, String> profiles = null;

        public Map<String, String> modelParams = null;

        public Map<String, String> extraParams = null;

        public SettingBuilder setAppKey(String appKey) {
            this.appKey = appKey;
            return self();
        }

        public SettingBuilder setAppId(String appId) {
            this.appId = appId;
            return self();
        }

        public SettingBuilder setSceneId(String sceneId) {
            this.sceneId = sceneId;
            return self();
        }

        public SettingBuilder setGuid(String guid) {
            this.guid = guid;
            return self();
        }

        public SettingBuilder setEnvironment(TabEnvironment environment) {
            this.environment = environment;
            return self();
        }

        public SettingBuilder setAutoPoll(boolean autoPoll) {
            this.autoPoll = autoPoll;
            return self();
        }

        public SettingBuilder setAutoReport(boolean autoReport) {
            this.autoReport = autoReport;
            return self();
        }

        public SettingBuilder setFixedAfterHitKeys(Set<String> fixedAfterHitKeys) {
            this.fixedAfterHitKeys = fixedAfterHitKeys;
            return self();
        }

        public SettingBuilder setProfiles(Map<String, String> profiles) {
            this.profiles = profiles;
            return self();
        }

        public SettingBuilder setModelParams(Map<String, String> modelParams) {
            this.modelParams = modelParams;
            return self();
        }

        /**
         * Stored as given; the fallback to 15 is applied by intOrDefault in the setting
         * constructor.
         */
        public SettingBuilder setTimeout(int timeout) {
            this.timeout = timeout;
            return self();
        }

        public SettingBuilder setExtraParams(Map<String, String> extraParams) {
            this.extraParams = extraParams;
            return self();
        }

        /**
         * Every setter returns whatever self() returns, so it must return this builder for
         * chaining to keep working.
         */
        public abstract SettingBuilder self();
    }
}
