package com.tencent.raft.measure;

import android.content.Context;
import android.util.Log;

import com.tencent.raft.measure.config.RAFTComConfig;

/** Stand-in for RAFT's measurement reporting: there is no back end, so calls are logged. */
public class RAFTMeasure {
    public static void enableCrashMonitor(Context context, RAFTComConfig config) {
        Log.d("RAFTMeasure", "crash monitor " + config.name + " " + config.version);
    }

    public static void reportAvg(Context context, RAFTComConfig config, String key, long value) {
        Log.d("RAFTMeasure", config.name + " " + key + "=" + value);
    }
}
