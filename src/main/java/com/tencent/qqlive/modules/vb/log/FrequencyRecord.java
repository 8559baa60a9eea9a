package com.tencent.qqlive.modules.vb.log;

/**
 * 记录频率的
 */
public class FrequencyRecord {

    /**
     * 在{@link #lastTimeMillis}之后的1秒内调用次数
     */
    public int count = 1;

    /**
     * 上次上报的时间 or 这次时间段1秒内的起始时间
     */
    public long lastTimeMillis = System.currentTimeMillis();
}
