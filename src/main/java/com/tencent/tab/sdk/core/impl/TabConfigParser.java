/*
 * Turns protobuf messages from the config service into SDK objects. Decoding errors are swallowed
 * and returned as null, so callers treat unreadable data the same as absent data. parseControl
 * also sets defaults for missing control fields and normalises the report interval.
 */
package com.tencent.tab.sdk.core.impl;

import android.text.TextUtils;

import com.squareup.wire.Wire;
import com.tencent.tab.sdk.core.export.injector.network.response.TabNetworkBytesResponse;
import com.tencent.tab.sdk.pbdata.ControlData;
import com.tencent.tab.sdk.pbdata.RconfigResponse;
import com.tencent.tab.sdk.pbdata.RconfigItem;

public final class TabConfigParser {
    /**
     * Returns null for an empty key. A missing item value becomes an empty string, and
     * defaultValue is stored as the info's extra.
     */
    public static TabConfigInfo createConfigInfo(String key, RconfigItem configItem, Object defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // Wire.get substitutes the empty string when the item carries no value.
        String value = Wire.get(configItem.value, "");
        TabConfigInfo.Builder builder = new TabConfigInfo.Builder();
        builder.item = configItem;
        builder.key = key;
        builder.value = value;
        builder.extra = defaultValue;
        return new TabConfigInfo(builder);
    }

    public static TabConfigControlInfo parseControl(ControlData controlData) {
        if (controlData == null) {
            return null;
        }
        // Missing fields default to reporting off, a 600 second refresh, and the message's default
        // report interval.
        boolean enableReport = Wire.get(controlData.enable_report, Boolean.FALSE);
        int rollInterval = Wire.get(controlData.refresh_duration, 600);
        int reportInterval = Wire.get(controlData.report_time_interval, ControlData.DEFAULT_REPORT_TIME_INTERVAL);
        // Zero is turned into 60 and any negative value into 0; positive values are kept, so 0
        // becomes 60, -5 becomes 0 and 30 stays 30.
        if (reportInterval <= 0) {
            if (reportInterval == 0) {
                reportInterval = 60;
            } else {
                reportInterval = 0;
            }
        }
        TabConfigControlInfo controlInfo = new TabConfigControlInfo();
        controlInfo.update(controlData, enableReport, rollInterval, reportInterval);
        return controlInfo;
    }

    public static RconfigResponse decodeRemoteResponse(Object response) {
        // Anything other than a bytes response, or a response with null data, yields null without
        // decoding.
        if (!(response instanceof TabNetworkBytesResponse)) {
            return null;
        }
        byte[] data = ((TabNetworkBytesResponse) response).getData();
        if (data == null) {
            return null;
        }
        try {
            // Any exception from the adapter is caught below, so a malformed payload returns null
            // instead of throwing.
            return RconfigResponse.ADAPTER.decode(data);
        } catch (Exception e) {
        }
        return null;
    }

    public static TabConfigInfo decodeConfigItem(byte[] data, Object defaultValue) {
        RconfigItem configItem = null;
        try {
            configItem = RconfigItem.ADAPTER.decode(data);
        } catch (Exception e) {
        }
        if (configItem == null) {
            return null;
        }
        // The key is taken from the decoded item itself, so an item with an empty key yields null.
        return createConfigInfo(configItem.key, configItem, defaultValue);
    }

}
