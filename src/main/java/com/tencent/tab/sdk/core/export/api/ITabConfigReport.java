package com.tencent.tab.sdk.core.export.api;

import com.tencent.tab.sdk.core.impl.TabConfigInfo;

/**
 * Same reportExpose shape as ITabToggleReport, but for TabConfigInfo.
 */
public interface ITabConfigReport {

    /**
     * Returns true when an exposure report was queued.
     */
    boolean reportExpose(TabConfigInfo info);
}
