/*
 * Besides its value, each entry carries per-instance report state: whether its get callback has
 * fired, and when it last passed a report check. Equality and hashing use only the item, key and
 * value. Two entries with the same data are therefore equal even when their extras or report state
 * differ.
 */
package com.tencent.tab.sdk.core.impl;

import android.os.SystemClock;

import com.tencent.tab.sdk.core.export.api.ITabConfigData;
import com.tencent.tab.sdk.pbdata.RconfigItem;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One config entry as served to readers. The value is text and each typed getter parses it; a
 * value that does not parse gives the caller's default for the key (the extra) when it has that
 * type, else the type's default.
 */
public final class TabConfigInfo {

    private final RconfigItem mData;
    private final String mKey;
    private final String mValue;
    private final Object mExtra;

    /**
     * Whether reads of this entry are reported automatically. Equality and hashing ignore it.
     */
    private boolean mIsAutoReport;

    /**
     * Set once and never cleared. It is volatile so that the check made before taking the lock
     * sees another thread's write.
     */
    private volatile boolean mIsHadCallBackGetInvoked;
    private final Object mIsHadCallBackGetInvokedLock = new Object();

    /**
     * Holds the elapsedRealtime of the last passed check and starts at 0. With a positive
     * interval, the first check passes once the device has been up at least that long.
     */
    private volatile long mLastReportTime;
    private final Object mLastReportTimeLock = new Object();

    /**
     * The builder's value starts as "", so a builder whose value is never set gives an empty
     * string, not null.
     */
    public TabConfigInfo(Builder builder) {
        mData = builder.item;
        mKey = builder.key;
        mValue = builder.value;
        mExtra = builder.extra;
    }

    public RconfigItem getData() {
        return mData;
    }

    public String getKey() {
        return mKey;
    }

    public String getStringValue() {
        return mValue == null ? ITabConfigData.DEFAULT_VALUE_STRING : mValue;
    }

    public int getIntValue() {
        try {
            // trim lets " 42 " parse as 42. A null value throws a NullPointerException, which is a
            // RuntimeException, so it falls to the default like bad text. For example, "4x" with
            // an extra of 7 gives 7, but with an extra of 7L it gives 0, because the extra must be
            // an Integer.
            return Integer.parseInt(mValue.trim());
        } catch (RuntimeException e) {
            return mExtra instanceof Integer ? (Integer) mExtra : 0;
        }
    }

    public long getLongValue() {
        try {
            return Long.parseLong(mValue.trim());
        } catch (RuntimeException e) {
            // Same as the int case, but the extra must be a Long.
            return mExtra instanceof Long ? (Long) mExtra : 0L;
        }
    }

    public float getFloatValue() {
        try {
            // Float.parseFloat also accepts text such as "1e3" or "NaN", and those come back
            // parsed rather than as the default.
            return Float.parseFloat(mValue.trim());
        } catch (RuntimeException e) {
            return mExtra instanceof Float ? (Float) mExtra : 0.0F;
        }
    }

    public double getDoubleValue() {
        try {
            return Double.parseDouble(mValue.trim());
        } catch (RuntimeException e) {
            return mExtra instanceof Double ? (Double) mExtra : 0.0;
        }
    }

    /**
     * "true" and "false" in any case; anything else gives the default.
     */
    public boolean getBooleanValue() {
        // A null value becomes "", so it reaches the default instead of throwing. The explicit
        // check keeps text such as "yes" from reading as false, which Boolean.parseBoolean alone
        // would do. For example, " TRUE " gives true.
        String value = mValue == null ? "" : mValue.trim();
        if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
            return Boolean.parseBoolean(value);
        }
        // The extra counts only when it is a Boolean; anything else gives false.
        return mExtra instanceof Boolean && (Boolean) mExtra;
    }

    /**
     * The UTF-8 bytes of the value.
     */
    public byte[] getBytesValue() {
        // Each call makes a new array, so callers may change it. A null value instead gives the
        // shared empty array.
        return mValue == null ? ITabConfigData.DEFAULT_VALUE_BYTES : mValue.getBytes(StandardCharsets.UTF_8);
    }

    public JSONObject getJSONObjectValue() {
        try {
            // Each call parses a new object, but any exception returns the extra or the shared
            // default itself, not a copy.
            return new JSONObject(mValue);
        } catch (Exception e) {
            return mExtra instanceof JSONObject ? (JSONObject) mExtra : ITabConfigData.DEFAULT_VALUE_JSON_OBJECT;
        }
    }

    public JSONArray getJSONArrayValue() {
        try {
            // Works the same way as the JSONObject case, for arrays.
            return new JSONArray(mValue);
        } catch (Exception e) {
            return mExtra instanceof JSONArray ? (JSONArray) mExtra : ITabConfigData.DEFAULT_VALUE_JSON_ARRAY;
        }
    }

    public boolean isAutoReport() {
        return mIsAutoReport;
    }

    public void setAutoReport(boolean autoReport) {
        mIsAutoReport = autoReport;
    }

    /**
     * True exactly once per instance, also with concurrent callers.
     */
    public boolean isNeedToCallBackGetInvoked() {
        // Once the flag is set, this returns without taking the lock. The second check inside the
        // lock keeps two threads that both saw false from both getting true.
        if (mIsHadCallBackGetInvoked) {
            return false;
        }
        synchronized (mIsHadCallBackGetInvokedLock) {
            if (mIsHadCallBackGetInvoked) {
                return false;
            }
            mIsHadCallBackGetInvoked = true;
            return true;
        }
    }

    /**
     * An interval of zero or less always reports; a positive one is in seconds, and only one
     * report passes per interval.
     */
    public boolean isNeedToReport(long interval) {
        // Zero or less passes without the lock and only records the time.
        if (interval <= 0) {
            mLastReportTime = SystemClock.elapsedRealtime();
            return true;
        }
        // Converts seconds to milliseconds to match elapsedRealtime. For example, an interval of
        // 60 gives 60000: a check 30000 ms after the last pass returns false, and one at 60000 ms
        // returns true.
        long intervalMillis = interval * 1000;
        // The lock makes the compare and the update one step, so two threads can't both pass
        // within one interval.
        synchronized (mLastReportTimeLock) {
            long curTime = SystemClock.elapsedRealtime();
            if (curTime - mLastReportTime < intervalMillis) {
                return false;
            }
            mLastReportTime = curTime;
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal entries hash alike.
        return Arrays.hashCode(new Object[]{mData, mKey, mValue});
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || TabConfigInfo.class != obj.getClass()) {
            return false;
        }
        TabConfigInfo another = (TabConfigInfo) obj;
        return ConfigUtils.isEqual(mData, another.mData) && ConfigUtils.isEqual(mKey, another.mKey)
                && ConfigUtils.isEqual(mValue, another.mValue);
    }

    @Override
    public String toString() {
        return "TabConfigInfo {  mKey = " + mKey + ", mValue = " + mValue + "  }";
    }

    /**
     * Fields are filled directly and passed to the public constructor. extra is the caller's
     * default that the typed getters fall back to.
     */
    public static class Builder {
        public RconfigItem item;

        public String key;

        public String value = "";

        public Object extra;
    }
}
