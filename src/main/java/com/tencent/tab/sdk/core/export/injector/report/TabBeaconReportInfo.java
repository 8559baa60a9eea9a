/*
 * An immutable report event, made by filling Builder's public fields and calling build. The params
 * map is kept by reference, so later changes to that map show in an event already built.
 */
package com.tencent.tab.sdk.core.export.injector.report;

import java.util.Map;

/**
 * One event for the report back end.
 */
public final class TabBeaconReportInfo {

    private final String mAppKey;

    private final String mEventName;

    private final Map<String, String> mEventParams;

    private final boolean mIsRealTime;

    private final boolean mIsSuccess;

    private TabBeaconReportInfo(Builder builder) {
        mAppKey = builder.appKey;
        mEventName = builder.eventName;
        mEventParams = builder.eventParams;
        mIsRealTime = builder.realTime;
        mIsSuccess = builder.success;
    }

    public String getAppKey() {
        return mAppKey;
    }

    public String getEventName() {
        return mEventName;
    }

    public Map<String, String> getEventParams() {
        return mEventParams;
    }

    public boolean isRealTime() {
        return mIsRealTime;
    }

    public boolean isSuccess() {
        return mIsSuccess;
    }

    public static final class Builder {

        /**
         * The builder fields are public and have no setters, so any field left untouched keeps its
         * initial value.
         */
        public String appKey;

        public String eventName;

        public Map<String, String> eventParams;

        public boolean realTime;

        /**
         * Events count as successes unless this is set to false. realTime starts as false.
         */
        public boolean success = true;

        public TabBeaconReportInfo build() {
            return new TabBeaconReportInfo(this);
        }
    }
}
