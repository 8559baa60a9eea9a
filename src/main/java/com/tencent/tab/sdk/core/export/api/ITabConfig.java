package com.tencent.tab.sdk.core.export.api;

/**
 * Remote config of one SDK: reads, listeners, refresh and exposure reports.
 */
public interface ITabConfig extends ITabConfigData, ITabConfigListen, ITabConfigRefresh, ITabConfigReport {
}
