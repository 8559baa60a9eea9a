/*
 * Converts toggle protobuf messages into SDK types: ToggleInfo messages become TabToggleInfo
 * objects, and ControlData becomes ToggleControlInfo with defaults filled in for unset fields.
 * Byte responses are decoded with Wire adapters, and decode failures and empty keys give null
 * instead of throwing.
 */
package com.tencent.tab.sdk.core.impl;

import android.text.TextUtils;

import com.squareup.wire.Wire;
import com.tencent.tab.sdk.core.export.injector.network.response.TabNetworkBytesResponse;
import com.tencent.tab.sdk.pbdata.ControlData;
import com.tencent.tab.sdk.pbdata.GetTabToggleResponse;
import com.tencent.tab.sdk.pbdata.ToggleInfo;

public final class TabToggleParser {

    /**
     * Returns null for an empty key. Since status is read from the message, toggleInfo must be
     * non-null whenever the key is set.
     */
    public static TabToggleInfo createToggleInfo(String key, ToggleInfo toggleInfo) {

        if(!TextUtils.isEmpty(key)){
            TabToggleInfo.ToggleInfoBuilder builder = new TabToggleInfo.ToggleInfoBuilder();
            builder.data = toggleInfo;
            builder.key = key;
            builder.status = toggleInfo.status;
            return new TabToggleInfo(builder);
        }

        return null;
    }

    public static ToggleControlInfo parseControlData(ControlData controlData) {
        if (controlData == null) {
            return null;
        }

        // Wire.get fills unset fields: reporting off and a refresh duration of 600.
        boolean enableReport = Wire.get(controlData.enable_report, Boolean.FALSE);
        int refreshDuration = Wire.get(controlData.refresh_duration, 600);
        int reportTimeInterval = Wire.get(controlData.report_time_interval, ControlData
                .DEFAULT_REPORT_TIME_INTERVAL);
        // A report interval of 0 becomes 60 and any negative value becomes 0; for example 0 gives
        // 60, -3 gives 0 and 30 stays 30.
        if (reportTimeInterval <= 0) {
            if (reportTimeInterval == 0) {
                reportTimeInterval = 60;
            } else {
                reportTimeInterval = 0;
            }
        }

        ToggleControlInfo controlInfo = new ToggleControlInfo();
        controlInfo.set(controlData, enableReport, refreshDuration, reportTimeInterval);

        return controlInfo;
    }

    public static GetTabToggleResponse decodeToggleResponse(Object networkResponse) {
        // Returns null for any response that is not a byte response, or whose data is null.
        if (!(networkResponse instanceof TabNetworkBytesResponse)) {
            return null;
        }

        byte[] data = ((TabNetworkBytesResponse) networkResponse).getData();
        if (data == null) {
            return null;
        }
        try {
            return GetTabToggleResponse.ADAPTER.decode(data);
        } catch (Exception e) {
            return null;
        }
    }

    public static TabToggleInfo decodeToggleInfo(byte[] bytes) {

        ToggleInfo toggleInfo = null;
        try {
            toggleInfo = ToggleInfo.ADAPTER.decode(bytes);
        } catch (Exception e) {
            toggleInfo = null;
        }

        if (toggleInfo == null) {
            return null;
        }

        // The key is taken from the decoded message itself, so a message without a key yields
        // null.
        return createToggleInfo(toggleInfo.key, toggleInfo);
    }
}
