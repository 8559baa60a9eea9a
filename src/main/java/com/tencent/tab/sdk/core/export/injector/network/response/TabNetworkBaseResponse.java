/*
 * Common supertype of responses, so one listener signature can carry any kind of response.
 */
package com.tencent.tab.sdk.core.export.injector.network.response;

public abstract class TabNetworkBaseResponse {
}
