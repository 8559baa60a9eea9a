package com.tencent.tab.sdk.core.export.api;

import com.tencent.tab.sdk.core.impl.TabToggleInfo;

/**
 * Same reportExpose shape as ITabConfigReport, but for TabToggleInfo.
 */
public interface ITabToggleReport {

    /**
     * Returns true when an exposure report was queued.
     */
    boolean reportExpose(TabToggleInfo info);
}
