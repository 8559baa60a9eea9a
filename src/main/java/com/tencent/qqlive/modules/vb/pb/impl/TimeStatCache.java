/*
 * Holds one shared static map from string keys to long arrays, plus a singleton instance.
 */
package com.tencent.qqlive.modules.vb.pb.impl;

import java.util.HashMap;

public class TimeStatCache {

    public final static HashMap<String, long[]> timeCache = new HashMap<>();

    public static class InstanceHolder {
        public static final TimeStatCache instance = new TimeStatCache();
    }
    private TimeStatCache(){}
}
