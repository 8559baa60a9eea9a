package com.tencent.qqlive.modules.vb.pb.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stats.CostStats;

/**
 * Per-request cost flags that go into the request head (by request id), and the pool-statistics
 * switch of the PB thread-pool config.
 */
public class NetStats {
    /**
     * A concurrent map, so threads sending requests at the same time can read and write entries
     * without extra locking.
     */
    public final Map<Integer, CostStats> statsMap = new ConcurrentHashMap<>();
    public boolean enableStatAverageSpendTime;

    public static class Holder {
        /**
         * The holder class is initialized on first use of INSTANCE, and class initialization makes
         * that creation thread-safe.
         */
        public static final NetStats INSTANCE = new NetStats();
    }
}
