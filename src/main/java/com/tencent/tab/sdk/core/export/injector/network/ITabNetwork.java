package com.tencent.tab.sdk.core.export.injector.network;

import com.tencent.tab.sdk.core.export.injector.network.listener.ITabNetworkBytesListener;
import com.tencent.tab.sdk.core.export.injector.network.request.TabNetworkBytesRequest;

/**
 * Check for -1 before storing or using the returned id.
 */
public interface ITabNetwork {

    /**
     * Sends the request and calls the listener once with the outcome; returns a request id, or -1.
     */
    long sendBytesRequestWithBytesResponse(TabNetworkBytesRequest request, ITabNetworkBytesListener listener);
}
