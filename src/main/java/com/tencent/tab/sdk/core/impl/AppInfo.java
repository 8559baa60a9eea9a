package com.tencent.tab.sdk.core.impl;

import com.tencent.tab.sdk.core.export.injector.report.TabBeaconReportInfo;

import java.util.HashMap;

/**
 * Builds the report events for config reads and toggle reads and their exposures.
 */
public final class AppInfo {

    /**
     * autoReport is true for a config read, false for an exposure the caller reports.
     */
    public static TabBeaconReportInfo createReportInfo(String appKey, String guid, boolean autoReport,
            TabConfigInfo info) {
        HashMap<String, String> params = new HashMap<>();
        params.put("guid", guid);
        params.put("key", info.getKey());
        params.put("value", info.getStringValue());
        // The flag means the opposite of the toggle overload: true here is a read. getStringValue
        // never returns null, so "value" is always set.
        return build(appKey, autoReport ? "tab_config_read" : "tab_config_expose", params);
    }

    /**
     * expose is true for an exposure the caller reports, false for a toggle read.
     */
    public static TabBeaconReportInfo createReportInfo(String appKey, String guid, boolean expose,
            TabToggleInfo info) {
        HashMap<String, String> params = new HashMap<>();
        params.put("guid", guid);
        params.put("key", info.getKey());
        // guid, status, exp_id and exp_name go in as given; a HashMap accepts null values, so any
        // of them may be null.
        params.put("status", info.getStatus());
        params.put("exp_id", info.getExperimentId());
        params.put("exp_name", info.getExperimentName());
        return build(appKey, expose ? "tab_toggle_expose" : "tab_toggle_read", params);
    }

    /**
     * Events built here keep the builder defaults: realTime false and success true.
     */
    private static TabBeaconReportInfo build(String appKey, String eventName, HashMap<String, String> params) {
        TabBeaconReportInfo.Builder builder = new TabBeaconReportInfo.Builder();
        builder.appKey = appKey;
        builder.eventName = eventName;
        builder.eventParams = params;
        return builder.build();
    }
}
