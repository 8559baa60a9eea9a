/*
 * Counts log calls per joined tag key in one-second windows. When a key reaches frequencyLimit
 * calls inside a window, it queues a "frequency_error" report on the shared executor. Per-key
 * state is kept in a static 100-entry LRU cache of FrequencyRecord objects, so an evicted key
 * starts counting again from one. Keys listed in ignoredTags are never counted.
 */
package com.tencent.qqlive.modules.vb.log;

import android.util.LruCache;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 错误日志检查：相同标签情况
 */
public class FrequencyLogChecker implements LogListener {

    /**
     * 缓存最大100个
     */
    public static final LruCache<String, FrequencyRecord> cache = new LruCache<>(100);

    /**
     * 可忽略的标签
     */
    public static final CopyOnWriteArrayList<String> ignoredTags = new CopyOnWriteArrayList<>();

    /**
     * 每秒频率的最大限制
     * 每秒次数达到这个值，就上报。
     */
    public static int frequencyLimit = 100;

    @Override
    public void onLog(String[] tags, String msg) {
        String joinTagsKey = LogUtils.joinTags(tags);
        if (ignoredTags.contains(joinTagsKey)) {
            return;
        }
        // A miss stores a fresh record whose count of 1 and current timestamp already account for
        // this call.
        FrequencyRecord record = cache.get(joinTagsKey);
        if (record == null) {
            cache.put(joinTagsKey, new FrequencyRecord());
        } else {
            record.count = record.count + 1;
            // The count was already incremented; if the window started over a second ago, it
            // restarts with this call as the first.
            if (System.currentTimeMillis() - record.lastTimeMillis > 1000) {
                record.count = 1;
                record.lastTimeMillis = System.currentTimeMillis();
            } else {
                // With the default limit of 100, the 100th call within one second of the window
                // start triggers the report, and then the window restarts.
                if (record.count >= frequencyLimit) {
                    Runnable reportTask = new Runnable() {
                        @Override
                        public void run() {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("state", "frequency_error");
                            params.put("error_log_tags", joinTagsKey);
                            LogReporter reporter = LogUtils.reporter;
                            if (reporter != null) {
                                reporter.report("vb_log_check", params);
                            }
                        }
                    };
                    IoExecutor executor = LogUtils.executor;
                    if (executor != null) {
                        executor.execIOTask(reportTask);
                    }
                    record.count = 1;
                    record.lastTimeMillis = System.currentTimeMillis();
                }
            }
        }
    }
}
