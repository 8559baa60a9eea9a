/*
 * Creates one instance lazily through the nested holder, and its constructor enables crash
 * monitoring when the framework context is available; LogUtils.init records the start time in
 * initTime.
 */
package com.tencent.qqlive.modules.vb.log;

import android.content.Context;

import com.tencent.raft.measure.RAFTMeasure;
import com.tencent.raft.measure.config.RAFTComConfig;
import com.tencent.raft.raftframework.RAFT;

/**
 * 日志测速打点的初始化
 */
public class LogMeasureInitializer {

    public long initTime;

    public static final RAFTComConfig measureConfig =
            new RAFTComConfig("VBLogServiceAndroid", "0.0.19.18");

    /**
     * A failure fetching the context is printed and swallowed, which leaves monitoring off.
     */
    private LogMeasureInitializer() {
        Context context = null;
        try {
            context = RAFT.getContext();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (context != null) {
            RAFTMeasure.enableCrashMonitor(context, measureConfig);
        }
    }

    public static class LogMeasureHolder {
        public final static LogMeasureInitializer instance = new LogMeasureInitializer();
    }
}
