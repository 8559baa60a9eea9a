/*
 * Keeps one TabSDK per pair of app id and scene id, creating it on the first request and returning
 * the cached one on later ones. Subclasses supply the injector used when the caller gives none.
 */
package com.tencent.tab.sdk.core.impl;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public abstract class TabSDKAbstractFactory {

    private static final String DEFAULT_SCENE_ID = "EmptySceneId";

    /**
     * Keyed by a KeyPair of app id and scene id; lookups rely on KeyPair treating pairs with equal
     * parts as the same key.
     */
    private final ConcurrentHashMap<KeyPair, TabSDK> mTabSDKMap = new ConcurrentHashMap<>();

    public abstract TabDependInjector getDefaultDependInjector();

    /**
     * Null setting, null injector or empty app id yield null. If an SDK already exists for the
     * same pair, it is returned unchanged and the new setting and injector are ignored. Being
     * synchronized keeps two callers from both creating an SDK for one pair.
     */
    public synchronized TabSDK create(TabSDKSetting setting, TabDependInjector dependInjector) {
        if (setting == null || dependInjector == null) {
            return null;
        }
        String appId = setting.getAppId();
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        String sceneId = ConfigUtils.stringOrDefault(setting.getSceneId(), DEFAULT_SCENE_ID);
        TabSDK sdk = get(appId, sceneId);
        if (sdk != null) {
            return sdk;
        }
        sdk = new TabSDK(setting, dependInjector);
        KeyPair.KeyPairBuilder keyBuilder = new KeyPair.KeyPairBuilder();
        keyBuilder.first = appId;
        keyBuilder.second = sceneId;
        KeyPair registerKey = new KeyPair(keyBuilder);
        mTabSDKMap.put(registerKey, sdk);
        return sdk;
    }

    public TabSDK get(String appId, String sceneId) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        // A null or empty scene id is looked up under DEFAULT_SCENE_ID.
        if (TextUtils.isEmpty(sceneId)) {
            sceneId = DEFAULT_SCENE_ID;
        }
        KeyPair.KeyPairBuilder keyBuilder = new KeyPair.KeyPairBuilder();
        keyBuilder.first = appId;
        keyBuilder.second = sceneId;
        return mTabSDKMap.get(new KeyPair(keyBuilder));
    }

    public TabSDK create(TabSDKSetting setting) {
        return create(setting, getDefaultDependInjector());
    }

}
