/*
 * Reports log calls that carry fewer than two non-empty tags, checking each joined tag key only
 * once while it stays in a 100-entry LRU cache. The first call for a key stores its message. If
 * the check fails, it queues a "tags_error" report with the key and message on the shared
 * executor. Later calls for a cached key do nothing.
 */
package com.tencent.qqlive.modules.vb.log;

import android.text.TextUtils;
import android.util.LruCache;

import java.util.HashMap;

/**
 * 错误日志检查：标签不合法的情况。
 */
public class TagsLogChecker implements LogListener {

    /**
     * 按标签缓存日志内容，最多100个
     * 相同标签的日志只检查一次
     */
    public static final LruCache<String, String> cache = new LruCache<>(100);

    @Override
    public void onLog(String[] tags, String msg) {
        String joinTagsKey = LogUtils.joinTags(tags);
        boolean isError = cache.get(joinTagsKey) == null;
        if (isError) {
            // LruCache rejects null values, so a null message is stored as an empty string.
            cache.put(joinTagsKey, msg == null ? "" : msg);

            // Example: tags {"A", null} count one non-empty tag and are reported, while {"A", "B"}
            // stop the loop at two and are not.
            if (tags != null && tags.length >= 2) {
                int replaceTagsCount = 0;
                for (String tag : tags) {
                    if (!TextUtils.isEmpty(tag)) {
                        replaceTagsCount++;
                    }
                    if (replaceTagsCount >= 2) {
                        isError = false;
                        break;
                    }
                }
            }

            if (isError) {
                Runnable reportTask = new Runnable() {
                    @Override
                    public void run() {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("state", "tags_error");
                        params.put("error_log_tags", joinTagsKey);
                        params.put("error_log_content", msg);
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
            }
        }
    }
}
