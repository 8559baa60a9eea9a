/*
 * Toggle reads by key: whether a toggle is on, or its full entry.
 */
package com.tencent.tab.sdk.core.export.api;

import com.tencent.tab.sdk.core.impl.TabToggleInfo;

public interface ITabToggleData {

    boolean isOnByKey(String key);

    TabToggleInfo getToggleInfoByKey(String key);

    TabToggleInfo getToggleInfoByKey(String key, boolean isForExpose);
}
