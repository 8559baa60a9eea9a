package com.tencent.tab.sdk.core.export.listener;

import com.tencent.tab.sdk.core.export.injector.network.TabNetworkError;

/**
 * Told when a refresh ends, with the error of a failed one.
 */
public interface ITabRefreshListener {

    /**
     * Called once the refresh has been applied, or has failed.
     */
    void onRefreshFinish(TabNetworkError error);
}
