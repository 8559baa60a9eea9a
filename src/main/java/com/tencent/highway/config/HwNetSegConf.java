package com.tencent.highway.config;

/**
 * Segmenting for one network type: segment size, segments in flight per transaction, and the
 * number of connections.
 */
public class HwNetSegConf {
    public final int netType;
    public final int segSize;
    public final int segNum;
    public final int maxConnNum;

    /**
     * The values are stored as given, without range checks.
     */
    public HwNetSegConf(int netType, int segSize, int segNum, int maxConnNum) {
        this.netType = netType;
        this.segSize = segSize;
        this.segNum = segNum;
        this.maxConnNum = maxConnNum;
    }
}
