/*
 * Captures the generic Map<String, Object> type so Gson can deserialize into it.
 */
package com.tencent.qqlive.modules.vb.unicmd.impl;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class UniCmdMapTypeToken extends TypeToken<Map<String, Object>> {
}
