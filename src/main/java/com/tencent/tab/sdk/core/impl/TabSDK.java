/*
 * Builds and drives up to two components, a toggle implementation and a config implementation,
 * from one TabSDKSetting and a shared dependency injector. The constructor picks which components
 * to create from the setting's module type. Each component gets its own settings object, made from
 * the shared app identity fields plus its optional per-component setting, with defaults when that
 * setting is null. Public operations (start, refresh, environment or guid switch, parameter
 * setters, cache clearing) fan out to whichever components exist and skip absent ones. Most of
 * them are synchronized on this SDK instance.
 */
package com.tencent.tab.sdk.core.impl;

import com.tencent.tab.sdk.core.export.api.ITabConfig;
import com.tencent.tab.sdk.core.export.api.ITabToggle;
import com.tencent.tab.sdk.core.export.config.TabEnvironment;
import com.tencent.tab.sdk.core.export.config.TabModuleType;
import com.tencent.tab.sdk.core.export.listener.ITabRefreshListener;

import java.util.Map;
import java.util.Set;

/**
 * The SDK implementer of the Tab service.
 */
public final class TabSDK {

    private final TabSDKSetting mSetting;

    private final TabDependInjector mDependInjector;

    /**
     * Stays null when the module type is Config or null, so every caller checks it before use.
     */
    private TabToggleImpl mToggleImpl;

    /**
     * Stays null when the module type is Toggle or null; callers check it the same way.
     */
    private TabConfigImpl mConfigImpl;

    /**
     * Merges the app id, key, scene, guid, environment and timeout with the optional config
     * setting into the context the config component is built from; the toggle path below follows
     * the same steps.
     */
    private TabConfigContext generateTabConfigComponentSetting(TabSDKSetting setting) {
        TabConfigContext configContext;

        TabSDKConfigSetting configSetting = setting.getTabSDKConfigSetting();
        // With no config setting, initiative update and polling default to on and reporting to
        // off, while the key set and maps below are all null.
        boolean initiativeUpdate = configSetting == null || configSetting.isInitiativeUpdate();
        boolean polling = configSetting == null || configSetting.isAutoPoll();
        boolean reportResult = configSetting != null && configSetting.isAutoReport();
        Set<String> needHitKeys = (configSetting == null) ? null : configSetting.getFixedAfterHitKeys();
        Map<String, String> sdkProfiles = (configSetting == null) ? null : configSetting.getProfiles();
        Map<String, String> sdkModelParams = (configSetting == null) ? null : configSetting.getModelParams();
        Map<String, String> sdkExtraParams = (configSetting == null) ? null : configSetting.getExtraParams();
        Map<String, Object> defaultConfigValues = (configSetting == null) ? null : configSetting.getDefaultConfigValues();

        // The chain's result is cast back to the concrete builder so that the fields
        // initiativeUpdate and defaultConfigValues can be written on it directly below.
        TabConfigContext.TabConfigContextBuilder builder = (TabConfigContext.TabConfigContextBuilder) new TabConfigContext.TabConfigContextBuilder()
                .setAppId(setting.getAppId())
                .setAppKey(setting.getAppKey())
                .setSceneId(setting.getSceneId())
                .setGuid(setting.getGuid())
                .setEnvironment(setting.getEnvironment())
                .setTimeout(setting.getRequestTimeout());

        builder.initiativeUpdate = initiativeUpdate;
        builder.setAutoReport(reportResult);
        builder.setAutoPoll(polling);
        builder.setFixedAfterHitKeys(needHitKeys);
        builder.setProfiles(sdkProfiles);
        builder.setModelParams(sdkModelParams);
        builder.setExtraParams(sdkExtraParams);
        builder.defaultConfigValues = defaultConfigValues;
        configContext = new TabConfigContext(builder, null);
        return configContext;
    }

    /**
     * Toggle counterpart of the config context builder, with the same defaults for a null toggle
     * setting; it differs only in carrying default-on toggle keys instead of default config
     * values.
     */
    private TabToggleComponentSetting generateTabToggleComponentSetting(TabSDKSetting setting) {
        TabToggleComponentSetting toggleSetting;

        TabSDKToggleSetting toggleSdkSetting = setting.getTabSDKToggleSetting();
        boolean initiativeUpdate = toggleSdkSetting == null || toggleSdkSetting.isInitiativeUpdate();
        boolean polling = toggleSdkSetting == null || toggleSdkSetting.isAutoPoll();
        boolean reportResult = toggleSdkSetting != null && toggleSdkSetting.isAutoReport();
        Set<String> needHitKeys = (toggleSdkSetting == null) ? null : toggleSdkSetting.getFixedAfterHitKeys();
        Map<String, String> sdkProfiles = (toggleSdkSetting == null) ? null : toggleSdkSetting.getProfiles();
        Map<String, String> sdkModelParams = (toggleSdkSetting == null) ? null : toggleSdkSetting.getModelParams();
        Map<String, String> sdkExtraParams = (toggleSdkSetting == null) ? null : toggleSdkSetting.getExtraParams();
        Set<String> defaultToggleOnKeys = (toggleSdkSetting == null) ? null : toggleSdkSetting.getDefaultToggleOnKeys();

        TabToggleComponentSetting.Builder builder = (TabToggleComponentSetting.Builder) new TabToggleComponentSetting.Builder()
                .setAppId(setting.getAppId())
                .setAppKey(setting.getAppKey())
                .setSceneId(setting.getSceneId())
                .setGuid(setting.getGuid())
                .setEnvironment(setting.getEnvironment())
                .setTimeout(setting.getRequestTimeout());

        builder.initiativeUpdate = initiativeUpdate;
        builder.setAutoReport(reportResult);
        builder.setAutoPoll(polling);
        builder.setFixedAfterHitKeys(needHitKeys);
        builder.setProfiles(sdkProfiles);
        builder.setModelParams(sdkModelParams);
        builder.setExtraParams(sdkExtraParams);
        builder.defaultToggleOnKeys = defaultToggleOnKeys;
        toggleSetting = new TabToggleComponentSetting(builder, null);
        return toggleSetting;
    }

    /**
     * Requires each component's data manager to be the concrete type cast to here. The toggle
     * component is notified before the config component, each with its own listener, which may be
     * null.
     */
    public void refresh(ITabRefreshListener toggleRefreshListener, ITabRefreshListener configRefreshListener) {
        if (mToggleImpl != null) {
            TabToggleDataManager dataManager = (TabToggleDataManager) mToggleImpl.component.getDataManager();
            dataManager.notifyRefresh(toggleRefreshListener, 0);
        }

        if (mConfigImpl != null) {
            ConfigDataManager dataManager = (ConfigDataManager) mConfigImpl.component.getDataManager();
            dataManager.notifyRefresh(configRefreshListener, 0);
        }
    }

    /**
     * Holds this SDK's lock and then each component's own monitor in turn, so the switch also
     * excludes other code synchronized on that component object. The toggle component switches
     * first, then the config component.
     */
    public synchronized void switchEnvironment(TabEnvironment environment, ITabRefreshListener toggleRefreshListener, ITabRefreshListener configRefreshListener) {
        if (mToggleImpl != null) {
            synchronized (mToggleImpl) {
                mToggleImpl.component.switchEnvironment(environment, toggleRefreshListener);
            }
        }

        if (mConfigImpl != null) {
            synchronized (mConfigImpl) {
                mConfigImpl.component.switchEnvironment(environment, configRefreshListener);
            }
        }
    }

    /**
     * Same locking and order as the environment switch, passing the new guid and the matching
     * listener to each existing component.
     */
    public synchronized void switchGuid(String guid, ITabRefreshListener toggleRefreshListener, ITabRefreshListener configRefreshListener) {
        if (mToggleImpl != null) {
            synchronized (mToggleImpl) {
                mToggleImpl.component.switchGuid(guid, toggleRefreshListener);
            }
        }

        if (mConfigImpl != null) {
            synchronized (mConfigImpl) {
                mConfigImpl.component.switchGuid(guid, configRefreshListener);
            }
        }
    }

    /**
     * Components are created here, so the getters return them right away; pulling data starts only
     * when start() is called.
     */
    public TabSDK(TabSDKSetting setting, TabDependInjector dependInjector) {
        this.mSetting = setting;
        this.mDependInjector = dependInjector;

        createImpl();
    }

    /**
     * Toggle is created before config; neither constructor receives the other component.
     */
    private void createAllImpl() {
        createToggleImpl();
        createConfigImpl();
    }

    private void createConfigImpl() {
        mConfigImpl = new TabConfigImpl(generateTabConfigComponentSetting(mSetting), mDependInjector);
    }

    /**
     * A null module type creates nothing, so both getters return null and every fan-out method
     * does nothing. All, and any value not matched above, creates both components.
     */
    private void createImpl() {
        TabModuleType tabModuleType = mSetting.getTabModuleType();
        if (tabModuleType == null) {
            return;
        }

        switch (tabModuleType) {
            case Toggle:
                createToggleImpl();
                break;
            case Config:
                createConfigImpl();
                break;
            case All:
            default:
                createAllImpl();
                break;
        }
    }

    private void createToggleImpl() {
        mToggleImpl = new TabToggleImpl(generateTabToggleComponentSetting(mSetting), mDependInjector);
    }

    /**
     * Private helpers are synchronized as well; they are reached from synchronized public methods,
     * and Java monitors are reentrant, so the nested locking does not block.
     */
    private synchronized void setAllExtraParam(String key, String value) {
        setToggleExtraParam(key, value);
        setConfigExtraParam(key, value);
    }

    private synchronized void setAllModelParam(String key, String value) {
        setToggleModelParam(key, value);
        setConfigModelParam(key, value);
    }

    private synchronized void setAllProfiles(String key, String value) {
        setToggleProfiles(key, value);
        setConfigProfiles(key, value);
    }

    /**
     * A key or value set on an absent component is dropped without notice.
     */
    private synchronized void setConfigExtraParam(String key, String value) {
        if (mConfigImpl != null) {
            mConfigImpl.setExtraParam(key, value);
        }
    }

    private synchronized void setConfigModelParam(String key, String value) {
        if (mConfigImpl != null) {
            mConfigImpl.setModelParam(key, value);
        }
    }

    private synchronized void setConfigProfiles(String key, String value) {
        if (mConfigImpl != null) {
            mConfigImpl.setProfiles(key, value);
        }
    }

    private synchronized void setToggleExtraParam(String key, String value) {
        if (mToggleImpl != null) {
            mToggleImpl.setExtraParam(key, value);
        }
    }

    private synchronized void setToggleModelParam(String key, String value) {
        if (mToggleImpl != null) {
            mToggleImpl.setModelParam(key, value);
        }
    }

    private synchronized void setToggleProfiles(String key, String value) {
        if (mToggleImpl != null) {
            mToggleImpl.setProfiles(key, value);
        }
    }

    /**
     * Clears the toggle cache before the config cache, skipping any component that was not
     * created.
     */
    public synchronized void clearAllCache() {
        if (mToggleImpl != null) {
            mToggleImpl.clearCache();
        }
        if (mConfigImpl != null) {
            mConfigImpl.clearCache();
        }
    }

    public String getSDKVersion() {
        return "3.1.0.7";
    }

    /**
     * Null when the module type was Toggle or null.
     */
    public ITabConfig getTabConfig() {
        return mConfigImpl;
    }

    /**
     * Null when the module type was Config or null.
     */
    public ITabToggle getTabToggle() {
        return mToggleImpl;
    }

    /**
     * Refresh without listeners on either component.
     */
    public void refresh() {
        refresh(null, null);
    }

    /**
     * A null type is ignored. All and any unmatched value apply the key and value to both
     * components, toggle first.
     */
    public synchronized void setExtraParam(TabModuleType type, String key, String value) {
        if (type == null) {
            return;
        }
        switch (type) {
            case Toggle:
                setToggleExtraParam(key, value);
                break;
            case Config:
                setConfigExtraParam(key, value);
                break;
            case All:
            default:
                setAllExtraParam(key, value);
                break;
        }
    }

    /**
     * Same dispatch as setExtraParam, for model parameters.
     */
    public synchronized void setModelParam(TabModuleType type, String key, String value) {
        if (type == null) {
            return;
        }
        switch (type) {
            case Toggle:
                setToggleModelParam(key, value);
                break;
            case Config:
                setConfigModelParam(key, value);
                break;
            case All:
            default:
                setAllModelParam(key, value);
                break;
        }
    }

    /**
     * Same dispatch as setExtraParam, for profile entries.
     */
    public synchronized void setProfiles(TabModuleType type, String key, String value) {
        if (type == null) {
            return;
        }
        switch (type) {
            case Toggle:
                setToggleProfiles(key, value);
                break;
            case Config:
                setConfigProfiles(key, value);
                break;
            case All:
            default:
                setAllProfiles(key, value);
                break;
        }
    }

    /**
     * Start the task of pull data.
     */
    public synchronized void start() {
        start(null, null);
    }

    /**
     * Starts the toggle component before the config component; a null listener is passed through
     * as is.
     */
    public synchronized void start(ITabRefreshListener toggleRefreshListener, ITabRefreshListener configRefreshListener) {
        if (mToggleImpl != null) {
            mToggleImpl.start(toggleRefreshListener);
        }

        if (mConfigImpl != null) {
            mConfigImpl.start(configRefreshListener);
        }
    }

    /**
     * Switch the tab service environment.
     *
     * @param environment The environment to switch.
     */
    public synchronized void switchEnvironment(TabEnvironment environment) {
        switchEnvironment(environment, null, null);
    }

    /**
     * Switch guid on every existing component without listeners.
     */
    public synchronized void switchGuid(String guid) {
        switchGuid(guid, null, null);
    }
}
