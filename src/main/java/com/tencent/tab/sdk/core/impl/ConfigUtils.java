/*
 * Stateless static helpers for defaults, map copying, equality and log-line formatting.
 */
package com.tencent.tab.sdk.core.impl;

import android.text.TextUtils;

import com.tencent.tab.sdk.core.export.config.TabEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Small helpers shared by the TAB components.
 */
public final class ConfigUtils {

    /**
     * Null or "" gives the default.
     */
    public static String stringOrDefault(String value, String defaultValue) {
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /**
     * Zero or a negative value gives the default.
     */
    public static int intOrDefault(int value, int defaultValue) {
        // For example, intOrDefault(0, 30) gives 30 and intOrDefault(5, 30) gives 5.
        return value <= 0 ? defaultValue : value;
    }

    /**
     * Copies the entries whose key and value are both set, so the copy fits a ConcurrentHashMap.
     */
    public static <K, V> Map<K, V> copyMap(Map<K, V> map) {
        HashMap<K, V> copy = new HashMap<>();
        // A null map throws NullPointerException here. Entries with a null key or value are
        // dropped rather than copied.
        for (Map.Entry<K, V> entry : map.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                copy.put(entry.getKey(), entry.getValue());
            }
        }
        return copy;
    }

    public static boolean isEqual(Object first, Object second) {
        // Null-safe: two nulls are equal, and null never equals a non-null value.
        return Objects.equals(first, second);
    }

    /**
     * Prefixes a log line with the identity of the component that writes it.
     */
    public static String formatLog(TabEnvironment environment, String appKey, String sceneId, String guid,
            String msg) {
        // For example, appKey "k", sceneId "s", guid "g" and msg "hi" give "[<environment>, k, s,
        // g] hi", where a null part prints as "null".
        return "[" + environment + ", " + appKey + ", " + sceneId + ", " + guid + "] " + msg;
    }
}
