/*
 * Immutable bundle of app identity, environment, request timeout, module choice and optional
 * per-component settings. It is filled through the public fields of SettingBuilder and normalized
 * once when build() runs. Null or empty strings become "", a null environment falls back to
 * SdkEnvironment.environment, and a non-positive timeout becomes 15.
 */
package com.tencent.tab.sdk.core.impl;

import android.text.TextUtils;

import com.tencent.tab.sdk.core.export.config.TabEnvironment;
import com.tencent.tab.sdk.core.export.config.TabModuleType;

/**
 * Defines the setting of the Tab service.
 */
public final class TabSDKSetting {

    private static final TabModuleType DEFAULT_TAB_MODULE_TYPE = TabModuleType.All;

    /**
     * With no toggle setting, TabSDK applies its own defaults for that component: initiative
     * update and polling on, reporting off.
     */
    private static final TabSDKToggleSetting DEFAULT_TAB_SDK_TOGGLE_SETTING = null;

    private static final TabSDKConfigSetting DEFAULT_TAB_SDK_CONFIG_SETTING = null;

    private final String mAppId;

    private final String mAppKey;

    private final String mSceneId;

    private final String mGuid;

    private final TabEnvironment mEnvironment;

    private final int mRequestTimeout;

    private final TabModuleType mTabModuleType;

    private final TabSDKToggleSetting mTabSDKToggleSetting;

    private final TabSDKConfigSetting mTabSDKConfigSetting;

    private TabSDKSetting(SettingBuilder builder) {
        mAppId = TextUtils.isEmpty(builder.appId) ? "" : builder.appId;

        mAppKey = TextUtils.isEmpty(builder.appKey) ? "" : builder.appKey;

        mSceneId = TextUtils.isEmpty(builder.sceneId) ? "" : builder.sceneId;

        mGuid = TextUtils.isEmpty(builder.guid) ? "" : builder.guid;

        mEnvironment = builder.environment == null ? SdkEnvironment.environment : builder.environment;

        // For example, a requestTimeout of 0 or -3 becomes 15, while 30 is kept as 30.
        mRequestTimeout = builder.requestTimeout <= 0 ? 15 : builder.requestTimeout;

        // Not defaulted here: a builder field set to null stays null, and TabSDK then creates no
        // component at all.
        mTabModuleType = builder.tabModuleType;

        mTabSDKToggleSetting = builder.tabSDKToggleSetting;

        mTabSDKConfigSetting = builder.tabSDKConfigSetting;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public TabEnvironment getEnvironment() {
        return mEnvironment;
    }

    public String getGuid() {
        return mGuid;
    }

    public int getRequestTimeout() {
        return mRequestTimeout;
    }

    public String getSceneId() {
        return mSceneId;
    }

    public TabModuleType getTabModuleType() {
        return mTabModuleType;
    }

    public TabSDKConfigSetting getTabSDKConfigSetting() {
        return mTabSDKConfigSetting;
    }

    public TabSDKToggleSetting getTabSDKToggleSetting() {
        return mTabSDKToggleSetting;
    }

    /**
     * Callers set the public fields directly; each build() call makes a new TabSDKSetting from the
     * current field values.
     */
    public static final class SettingBuilder {

        public String appId = "";

        public String appKey = "";

        public String sceneId = "";

        public String guid = "";

        public TabEnvironment environment = SdkEnvironment.environment;

        public int requestTimeout = 15;

        public TabModuleType tabModuleType = DEFAULT_TAB_MODULE_TYPE;

        public TabSDKToggleSetting tabSDKToggleSetting = DEFAULT_TAB_SDK_TOGGLE_SETTING;

        public TabSDKConfigSetting tabSDKConfigSetting = DEFAULT_TAB_SDK_CONFIG_SETTING;

        public TabSDKSetting build() {
            return new TabSDKSetting(this);
        }

    }
}
