/*
 * The request methods a network sender can be asked to use.
 */
package com.tencent.tab.sdk.core.export.injector.network;

public enum TabNetworkMethod {
    GET,
    POST
}
