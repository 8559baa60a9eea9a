/*
 * Holds process-wide static state: retry configurations keyed by string, a string whitelist, a
 * shared object cache and a singleton instance.
 */
package com.tencent.qqlive.modules.vb.unicmd.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class UniCmdRegistry {
    public static Map<String, UniCmdRetryCommonConfig> retryConfigs;
    public static List<String> whiteList;
    public static final UniCmdRegistry INSTANCE = new UniCmdRegistry();
    public static HashMap<String, Object> cache = new HashMap<>();

    static {
        new HashMap();
    }
}
