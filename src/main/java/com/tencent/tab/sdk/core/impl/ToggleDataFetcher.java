/*
 * Interprets a toggle-service response for the base TabDataFetcher, giving its validity, version,
 * per-key toggle map and control data. Each method decodes the raw response again through
 * TabToggleParser, so one response may be decoded several times. Any decode failure leads to
 * false, 0 or null.
 */
package com.tencent.tab.sdk.core.impl;

import android.text.TextUtils;

import com.tencent.tab.sdk.pbdata.GetTabToggleResponse;
import com.tencent.tab.sdk.pbdata.ServerResponseStatus;
import com.tencent.tab.sdk.pbdata.ToggleInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ToggleDataFetcher extends TabDataFetcher {

    public static final List<String> pendingKeys = new ArrayList<>();

    public ToggleDataFetcher(TabToggleComponentSetting toggleSetting, TabDependInjector injector,
            TabToggleComponentContext componentContext) {
        super(toggleSetting, injector, componentContext);
    }

    @Override
    public String getLogTag() {
        return "TabToggleDataFetcher";
    }

    @Override
    public boolean isValidData(Object response) {
        // A response is valid only if it decodes and its status is exactly RES_STATUS_SUCCESS; a
        // null status counts as invalid.
        GetTabToggleResponse toggleResponse = TabToggleParser.decodeToggleResponse(response);
        if (toggleResponse != null) {
            return toggleResponse.status != null
                    && toggleResponse.status == ServerResponseStatus.RES_STATUS_SUCCESS;
        }
        return false;
    }

    @Override
    public long parseDataVersion(Object response) {
        GetTabToggleResponse getTabToggleResponse = TabToggleParser.decodeToggleResponse(response);
        // A missing version or an undecodable response yields 0.
        if (getTabToggleResponse != null && getTabToggleResponse.version != null) {
            return getTabToggleResponse.version;
        }
        return 0;
    }

    @Override
    public ConcurrentHashMap<String, TabToggleInfo> parseDataMap(Object response) {
        GetTabToggleResponse getTabToggleResponse = TabToggleParser.decodeToggleResponse(response);
        // Returns null when decoding fails or the toggles map is absent. When toggles exist but
        // every entry is skipped, it returns an empty map instead.
        if (getTabToggleResponse != null && getTabToggleResponse.toggles != null) {
            ConcurrentHashMap<String, TabToggleInfo> dataMap = new ConcurrentHashMap<>();
            for (Map.Entry<String, ToggleInfo> entry : getTabToggleResponse.toggles.entrySet()) {
                if (entry == null) {
                    continue;
                }
                String key = entry.getKey();
                ToggleInfo value = entry.getValue();
                // Entries with an empty key or a null value are dropped, as are those the parser
                // cannot convert.
                if (TextUtils.isEmpty(key) || value == null) {
                    continue;
                }
                TabToggleInfo tabToggleInfo = TabToggleParser.createToggleInfo(key, value);
                if (tabToggleInfo == null) {
                    continue;
                }
                dataMap.put(key, tabToggleInfo);
            }
            return dataMap;
        }
        return null;
    }

    @Override
    public Object parseControlInfo(Object response) {
        GetTabToggleResponse getTabToggleResponse = TabToggleParser.decodeToggleResponse(response);
        if (getTabToggleResponse != null && getTabToggleResponse.control_data != null) {
            // Returns null when the response carries no control data; otherwise the parser builds
            // the control object.
            return TabToggleParser.parseControlData(getTabToggleResponse.control_data);
        }
        return null;
    }

}
