package com.tencent.tab.sdk.core.export.listener;

import com.tencent.tab.sdk.core.export.injector.network.TabNetworkError;
import com.tencent.tab.sdk.core.impl.TabToggleInfo;

/**
 * Gets the outcome of each toggle request and every toggle read, keyed by the key that was read.
 */
public interface ITabToggleEventListener {

    void onToggleRequestFinished(TabNetworkError error);

    /**
     * The info is null when the key has no toggle.
     */
    void onGetToggleInfoInvoked(String key, TabToggleInfo toggleInfo);
}
