package com.tencent.tab.sdk.core.export.injector.network.listener;

/**
 * Listener of a request whose response is raw bytes (a TabNetworkBytesResponse).
 */
public interface ITabNetworkBytesListener extends ITabNetworkBaseListener {
}
