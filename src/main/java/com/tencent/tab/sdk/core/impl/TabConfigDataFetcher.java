/*
 * Turns a raw remote config response into the pieces the TabDataFetcher base class asks for: a
 * validity verdict, control info, a map of config items and a data version. Each hook decodes the
 * same raw object again through TabConfigParser.decodeRemoteResponse. When decoding yields
 * nothing, each hook returns a neutral result: false, null or 0. Items are paired with the default
 * values taken from the TabConfigContext at construction.
 */
package com.tencent.tab.sdk.core.impl;

import android.text.TextUtils;

import com.tencent.tab.sdk.pbdata.ControlData;
import com.tencent.tab.sdk.pbdata.RconfigResponse;
import com.tencent.tab.sdk.pbdata.RconfigItem;
import com.tencent.tab.sdk.pbdata.ServerResponseStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 配置的数据下载器
 *
 */
public final class TabConfigDataFetcher extends TabDataFetcher {
    public static final List<String> pendingKeys = new ArrayList<>();

    // 按配置Key存放的附加数据
    public final Map<String, Object> defaultConfigValues;

    public TabConfigDataFetcher(TabConfigContext setting, TabDependInjector injector,
                                TabConfigComponentContext context) {
        super(setting, injector, context);
        // Keeps the context's map itself, so it may be null, and parseDataMap checks for that
        // before each lookup.
        defaultConfigValues = setting.defaultConfigValues;
    }

    @Override
    public String getLogTag() {
        return "TabConfigDataFetcher";
    }

    @Override
    public boolean isValidData(Object object) {
        RconfigResponse response = TabConfigParser.decodeRemoteResponse(object);
        boolean valid = false;
        if (response != null) {
            ServerResponseStatus status = response.status;
            // Only RES_STATUS_SUCCESS counts as valid; a missing status or any other status gives
            // false.
            if (status != null && status == ServerResponseStatus.RES_STATUS_SUCCESS) {
                valid = true;
            }
        }
        return valid;
    }

    @Override
    public Object parseControlInfo(Object object) {
        RconfigResponse response = TabConfigParser.decodeRemoteResponse(object);
        if (response != null) {
            ControlData controlData = response.control_data;
            if (controlData != null) {
                // Control info is built only when the response has control_data; otherwise the
                // result is null.
                return TabConfigParser.parseControl(controlData);
            }
        }
        return null;
    }

    @Override
    public ConcurrentHashMap<String, TabConfigInfo> parseDataMap(Object object) {
        RconfigResponse response = TabConfigParser.decodeRemoteResponse(object);
        // Returns null, not an empty map, when the response or its data is missing, while a
        // response whose data map is empty gives an empty map.
        if (response != null && response.data != null) {
            ConcurrentHashMap<String, TabConfigInfo> configInfoConcurrentHashMap =
                    new ConcurrentHashMap<>();

            for (Map.Entry<String, RconfigItem> itemEntry : response.data.entrySet()) {
                if (itemEntry == null) {
                    continue;
                }

                String key = itemEntry.getKey();
                RconfigItem configItem = itemEntry.getValue();
                // Entries with a null or empty key or a null item are dropped, and so are those
                // for which createConfigInfo returns null; for example, data {"a": item, "": item}
                // keeps only "a".
                if (TextUtils.isEmpty(key) || configItem == null) {
                    continue;
                }

                // Each item is paired with the default value stored under the same key, or with null when
                // there are no default values.
                TabConfigInfo configInfo = TabConfigParser.createConfigInfo(key, configItem,
                        defaultConfigValues == null ? null : defaultConfigValues.get(key));
                if (configInfo == null) {
                    continue;
                }

                configInfoConcurrentHashMap.put(key, configInfo);
            }
            return configInfoConcurrentHashMap;
        }
        return null;
    }

    @Override
    public long parseDataVersion(Object object) {
        RconfigResponse response = TabConfigParser.decodeRemoteResponse(object);
        if (response != null) {
            Long version = response.version;
            if (version != null) {
                // A missing version reads as 0L, so callers cannot tell it apart from an explicit
                // version 0.
                return version;
            }
        }
        return 0L;
    }
}
