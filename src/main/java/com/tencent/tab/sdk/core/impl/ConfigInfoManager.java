/*
 * Keeps config-info listeners grouped by config key, creating a ConfigInfoListenerSet for each key
 * and rejecting null or empty keys.
 */
package com.tencent.tab.sdk.core.impl;

import android.text.TextUtils;

import com.tencent.tab.sdk.core.export.listener.ITabConfigInfoListener;

/**
 * 配置单条信息监听器管理器
 */
@SuppressWarnings("WeakerAccess")

public final class ConfigInfoManager extends KeyedEventManager {

    @Override
    public EventNotifier createNotifier() {
        return new ConfigInfoListenerSet();
    }

    @Override
    public boolean isValidKey(Object key) {
        // The cast means a non-String key throws ClassCastException instead of returning false.
        return !TextUtils.isEmpty((String) key);
    }

    public static final class ConfigInfoListenerSet extends EventNotifier<ITabConfigInfoListener> {
    }
}
