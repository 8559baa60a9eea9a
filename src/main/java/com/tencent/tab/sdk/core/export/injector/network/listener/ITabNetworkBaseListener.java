package com.tencent.tab.sdk.core.export.injector.network.listener;

import com.tencent.tab.sdk.core.export.injector.network.TabNetworkError;
import com.tencent.tab.sdk.core.export.injector.network.response.TabNetworkBaseResponse;

/**
 * Null-check the response before reading it; the error carries the outcome.
 */
public interface ITabNetworkBaseListener {

    /**
     * The response is null when nothing came back.
     */
    void onRequestFinish(TabNetworkError error, TabNetworkBaseResponse response);
}
