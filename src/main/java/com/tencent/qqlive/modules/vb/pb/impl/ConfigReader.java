/*
 * Configuration lookups for JSON, boolean and int values, each taking a key and a default.
 */
package com.tencent.qqlive.modules.vb.pb.impl;

import org.json.JSONObject;

public interface ConfigReader {

    JSONObject getJson(String k, JSONObject d);
    boolean getBoolean(String k, boolean d);
    int getInt(String k, int defaultValue);
}
