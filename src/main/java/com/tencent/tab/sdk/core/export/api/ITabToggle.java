package com.tencent.tab.sdk.core.export.api;

/**
 * Toggles of one SDK: reads, listeners, refresh and exposure reports.
 */
public interface ITabToggle extends ITabToggleData, ITabToggleListen, ITabToggleRefresh, ITabToggleReport {
}
