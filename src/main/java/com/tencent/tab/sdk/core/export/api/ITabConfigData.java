/*
 * Typed reads of the remote config by key, plus the full entry that those reads are parsed from.
 */
package com.tencent.tab.sdk.core.export.api;

import com.tencent.tab.sdk.core.impl.TabConfigInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads of the cached remote config; a missing key gives the type's default below.
 */
public interface ITabConfigData {

    String DEFAULT_VALUE_STRING = "";

    /**
     * The byte array and JSON defaults are single shared instances, and TabConfigInfo returns them
     * directly. A caller that changes one changes it for every later read.
     */
    byte[] DEFAULT_VALUE_BYTES = new byte[0];

    JSONObject DEFAULT_VALUE_JSON_OBJECT = new JSONObject();

    JSONArray DEFAULT_VALUE_JSON_ARRAY = new JSONArray();

    TabConfigInfo getConfigInfoByKey(String key);

    TabConfigInfo getConfigInfoByKey(String key, boolean isForExpose);

    int getIntByKey(String key);

    long getLongByKey(String key);

    float getFloatByKey(String key);

    double getDoubleByKey(String key);

    boolean getBoolByKey(String key);

    String getStringByKey(String key);

    byte[] getBytesByKey(String key);

    JSONObject getJSONObjectByKey(String key);

    JSONArray getJSONArrayByKey(String key);
}
