/*
 * Keyed event manager for toggle-info listeners keyed by string. Each key gets a new
 * ToggleInfoListenerHolder as its notifier, and null or empty keys are rejected as invalid.
 */
package com.tencent.tab.sdk.core.impl;

import android.text.TextUtils;

import com.tencent.tab.sdk.core.export.listener.ITabToggleInfoListener;

/**
 * 开关项信息监听管理
 */
public final class ToggleInfoType extends KeyedEventManager<String,
        ITabToggleInfoListener, EventNotifier<ITabToggleInfoListener>> {

    /**
     * 开关项信息监听器持有者
     */
    public static final class ToggleInfoListenerHolder extends EventNotifier<ITabToggleInfoListener> {
    }

    @Override
    public EventNotifier<ITabToggleInfoListener> createNotifier() {
        return new ToggleInfoListenerHolder();
    }

    @Override
    public boolean isValidKey(String toggleKey) {
        return !TextUtils.isEmpty(toggleKey);
    }
}
