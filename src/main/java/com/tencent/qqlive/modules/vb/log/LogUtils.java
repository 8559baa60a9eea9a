/*
 * One-time setup of the logging module, plus helpers that turn tags into strings. init stores the
 * reporter and executor that both log checkers read, builds a LogConfig for VbLogger and reports
 * how long setup took. splitTags folds a LogTag into the three slots that VbLogger.infoTagged
 * passes to the logger, and joinTags builds the cache key the checkers use.
 */
package com.tencent.qqlive.modules.vb.log;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.raft.measure.RAFTMeasure;
import com.tencent.raft.raftframework.RAApplicationContext;
import com.tencent.raft.raftframework.RAFT;

import java.util.List;

public class LogUtils {

    public static volatile boolean initialized = false;

    public static LogReporter reporter;
    public static IoExecutor executor;

    /**
     * Synchronized and guarded by initialized, so only the first call has any effect; later calls
     * return without changing reporter, executor or config.
     */
    public static synchronized void init(String logDirName, String logFilePrefix, boolean writeToLogcat,
                                         // 日志检查上报回调
                                         LogReporter reporter,
                                         // 异步/线程执行器
                                         IoExecutor executor,
                                         // 异步写日志
                                         boolean asyncWrite,
                                         // 异步初始化
                                         boolean asyncInit,
                                         boolean dispatchToListeners,
                                         LogObserver logObserver) {
        if (initialized) {
            return;
        }
        // 日志模组整体启动耗时测速统计
        LogMeasureInitializer.LogMeasureHolder.instance.initTime = System.currentTimeMillis();

        initialized = true;

        LogUtils.reporter = reporter;
        LogUtils.executor = executor;

        Context context = RAApplicationContext.getGlobalContext().getContext();

        LogConfig config = new LogConfig();
        // The global context must be an Application, otherwise this cast throws.
        config.application = (Application) context;
        config.logDirName = logDirName;
        config.logFilePrefix = logFilePrefix;
        config.writeToLogcat = writeToLogcat;
        config.asyncWrite = asyncWrite;
        config.asyncInit = asyncInit;
        config.dispatchToListeners = dispatchToListeners;
        VbLogger.setConfig(config);

        if(dispatchToListeners) {
            List<LogListener> logListeners = LogDispatcher.listeners;
        }

        // 打点结束
        Context measureContext = null;
        try {
            measureContext = RAFT.getContext();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (measureContext != null) {
            // Elapsed time covers everything from the holder access to here, including
            // VbLogger.setConfig.
            long time = System.currentTimeMillis() - LogMeasureInitializer.LogMeasureHolder.instance.initTime;
            RAFTMeasure.reportAvg(measureContext, LogMeasureInitializer.measureConfig, "launch_cost", time);
        }
    }

    /**
     * Always returns a three-element array where missing slots stay null, e.g. [A] gives [A, null,
     * null].
     */
    public static String[] splitTags(LogTag tag) {
        String[] a3Tags = new String[3];
        if (tag == null) {
            return a3Tags;
        }

        List<String> a3ParsedTags = tag.tags;
        if (a3ParsedTags == null || a3ParsedTags.isEmpty()) {
            return a3Tags;
        }

        String logApiTag = a3ParsedTags.get(0);
        if (tag.type == LogType.Base) {
            logApiTag = a3ParsedTags.get(0);
        }

        int size = a3ParsedTags.size();
        // [a3Tags[0], a3Tags[1], a3Tags[2]]
        if (size > 0) a3Tags[0] = a3ParsedTags.get(0);
        if (size > 1) a3Tags[1] = a3ParsedTags.get(1);
        // Tags from the third on are joined with dashes, e.g. [A, B, C, D] gives [A, B, C-D]; the
        // trailing dash is deleted after the loop.
        if (size > 2) {
            StringBuilder sb = new StringBuilder();
            for (int i = 2; i < a3ParsedTags.size(); i++) {
                sb.append(a3ParsedTags.get(i));
                sb.append("-");
            }
            sb.deleteCharAt(sb.length() - 1);
            a3Tags[2] = sb.toString();
        }

        return a3Tags;
    }

    /**
     * Wraps each non-empty tag in brackets and skips the rest, e.g. ["A", null, "C"] gives
     * "[A][C]"; null or empty input gives an empty string.
     */
    public static String joinTags(String[] tags) {
        if (tags == null || tags.length == 0) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (String tag : tags) {
            if (!TextUtils.isEmpty(tag)) {
                stringBuilder.append("[").append(tag).append("]");
            }
        }
        return stringBuilder.toString();
    }
}
