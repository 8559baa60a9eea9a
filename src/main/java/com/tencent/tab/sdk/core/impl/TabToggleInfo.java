/*
 * Wraps one toggle record with its key and status. Equality and hash use only data, key and
 * status; the auto-report flag, the one-time callback flag and the last report time are
 * per-instance state. Getters read the experiment id, name and status from the wrapped record and
 * return null when any level is missing. Two double-checked locks gate side effects: one returns
 * true only on its first call, and the other limits reports to one per interval.
 */
package com.tencent.tab.sdk.core.impl;

import android.os.SystemClock;

import com.tencent.tab.sdk.pbdata.GrayPolicyInfo;
import com.tencent.tab.sdk.pbdata.ToggleInfo;
import com.tencent.tab.sdk.pbdata.ToggleStatus;

import java.util.Arrays;

public final class TabToggleInfo {

    public static final ToggleInfo DEFAULT_DATA = null;
    public static final String DEFAULT_KEY = "default";
    public static final ToggleStatus DEFAULT_STATUS = ToggleStatus.TOGGLE_STATUS_OFF;
    public static final long DEFAULT_DATA_VERSION = 0;

    private final ToggleInfo mData;
    private final String mKey;
    private final ToggleStatus mStatus;

    private boolean mIsAutoReport;

    private volatile boolean mIsHadCallBackGetInvoked;
    private final Object mIsHadCallBackGetInvokedLock;

    private volatile long mLastReportTime;
    private final Object mLastReportTimeLock;


    public TabToggleInfo(ToggleInfoBuilder builder) {
        mData = builder.data;
        mKey = builder.key;
        mStatus = builder.status;

        mIsHadCallBackGetInvokedLock = new Object();
        mLastReportTimeLock = new Object();
    }

    @Override
    public int hashCode() {

        // Hashes the same three fields that equals compares, which keeps the two consistent.
        return Arrays.hashCode(new Object[]{mData, mKey, mStatus});
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if (obj == null || TabToggleInfo.class != obj.getClass()) {
            return false;
        }

        TabToggleInfo another = ((TabToggleInfo) obj);

        return ConfigUtils.isEqual(this.mData, another.mData) &&
                ConfigUtils.isEqual(this.mKey, another.mKey) &&
                this.mStatus == another.mStatus;
    }

    public ToggleInfo getData() {
        return mData;
    }

    /**
     * The policy id is an Integer, so 42 becomes "42"; null data, a null policy or a null id all
     * give null.
     */
    public String getExperimentId() {
        if (mData != null) {
            GrayPolicyInfo grayPolicyInfo = mData.exp_data;
            if (grayPolicyInfo != null) {
                Integer p_id = grayPolicyInfo.sGrayPolicyId;
                if (p_id != null) {
                    return String.valueOf(p_id);
                }
            }
        }
        return null;
    }

    public String getExperimentName() {
        if (mData != null) {
            GrayPolicyInfo grayPolicyInfo = mData.exp_data;
            if (grayPolicyInfo != null) {
                return grayPolicyInfo.expName;
            }
        }
        return null;
    }

    public String getKey() {
        return mKey;
    }

    /**
     * Reads the status from the wrapped record rather than mStatus and returns its ordinal as a
     * string, for example "0" for the first ToggleStatus constant.
     */
    public String getStatus() {
        if (mData != null) {
            ToggleStatus status = mData.status;
            if (status != null) {
                return String.valueOf(status.ordinal());
            }
        }
        return null;
    }

    public boolean isAutoReport() {
        return mIsAutoReport;
    }

    /**
     * The volatile read skips the lock once the flag is set, and the locked re-check ensures only
     * one caller across threads ever gets true.
     */
    public boolean isNeedToCallBackGetInvoked() {
        if (mIsHadCallBackGetInvoked) {
            return false;
        }
        synchronized (mIsHadCallBackGetInvokedLock) {
            if (mIsHadCallBackGetInvoked) {
                return false;
            } else {
                mIsHadCallBackGetInvoked = true;
                return true;
            }
        }
    }

    /**
     * A non-positive interval always reports and resets the timer. For diff 30 with the last
     * report at 10000 ms of elapsed realtime, a call at 35000 gives 25000 < 30000 and returns
     * false. A call at 41000 returns true and records the current elapsed time.
     */
    public boolean isNeedToReport(long diff) {
        if (diff <= 0) {
            mLastReportTime = SystemClock.elapsedRealtime();
            return true;
        }

        // interval is given in seconds
        diff = diff * 1000;

        long curTime = SystemClock.elapsedRealtime();
        if (curTime - mLastReportTime < diff) {
            return false;
        }
        // The re-check inside the lock keeps two threads that both passed the first test from both
        // reporting.
        synchronized (mLastReportTimeLock) {
            if (curTime - mLastReportTime < diff) {
                return false;
            } else {
                mLastReportTime = SystemClock.elapsedRealtime();
                return true;
            }
        }
    }

    public boolean isOnStatus() {
        return ToggleStatus.TOGGLE_STATUS_ON == mStatus;
    }

    public void setAutoReport(boolean autoReport) {
        mIsAutoReport = autoReport;
    }


    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Prints only whether data is present, not its contents.
        builder
                .append("TabToggleInfo {  ")
                .append("mData = ").append(mData == null ? "null" : "value")
                .append(", mKey = ").append(mKey)
                .append(", mStatus = ").append(mStatus)
                .append("  }");

        return builder.toString();
    }

    public static class ToggleInfoBuilder {
        public ToggleInfo data = DEFAULT_DATA;

        public String key = DEFAULT_KEY;

        public ToggleStatus status = DEFAULT_STATUS;
    }
}
