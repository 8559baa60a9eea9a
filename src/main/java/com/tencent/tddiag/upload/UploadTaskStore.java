/*
 * Persists pending upload tasks as JSON strings in a private SharedPreferences file, keyed by
 * taskKey, and decides which tasks get priority, retries and quota checks. loadTasks reads every
 * entry and discards ones whose key does not match, that lack client info, or that have reached
 * the retry limit. It then keeps at most five tasks ranked by priorityOf and removes the discarded
 * keys from storage. The static sp is opened lazily by loadTasks, delete and save, so getSp throws
 * until one of them has run.
 */
package com.tencent.tddiag.upload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.tencent.tddiag.protocol.LoggerAdapter;
import com.tencent.tddiag.protocol.UploadLogFailReasonType;
import com.tencent.tddiag.util.RequestUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;
import logger.LoggerHolder;
public final class UploadTaskStore {
    private static final String TAG = "tddiag.upMgr";

    /**
     * Lazily opened store; it stays null until a method with a Context opens it.
     */
    public static SharedPreferences sp;

    // lower value means higher priority when trimming stored tasks
    public static final int priorityOf(UploadTask task, Set importantLabels) {
        // Pull tasks (type 1) rank 0, type 3 tasks with an important label rank 1, other type 3
        // tasks rank 2, and all other types rank 100. A type 3 task whose label is not in the set
        // gets 2.
        int uploadType = task.uploadType;
        int priority = 1;
        if (uploadType != 1) {
            if (uploadType != 3) {
                priority = 100;
            } else if (!importantLabels.contains(task.label)) {
                priority = 2;
            }
        } else {
            priority = 0;
        }
        return priority;
    }

    public static final LoadTasksResult loadTasks(Context context, Set<String> importantLabels) {
        // Opens the store on the first call; later calls reuse sp and ignore context.
        if (sp == null) {
            sp = context.getSharedPreferences("tddiag_upload_task", Context.MODE_PRIVATE);
        }
        ArrayList<UploadTask> tasks = new ArrayList<>();
        ArrayList<String> badKeys = new ArrayList<>();
        Map<String, ?> all = sp.getAll();
        if (all != null) {
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                Object value = entry.getValue();
                // Non-string values are skipped but not deleted.
                String str = value instanceof String ? (String) value : null;
                if (str != null) {
                    try {
                        UploadTask task = RequestUtil.INSTANCE.fromJson(str, UploadTask.class);
                        // A task whose stored taskKey differs from its entry key, or that has no
                        // clientInfo, is marked for deletion.
                        if (!Intrinsics.areEqual(task.taskKey, entry.getKey()) || task.clientInfo == null) {
                            String msg = "invalid task " + entry.getKey();
                            LoggerAdapter logger = LoggerHolder.logger;
                            if (logger != null) {
                                logger.printDiagnoseLog(TAG, msg, null);
                            } else {
                                Log.i(TAG, msg);
                            }
                            badKeys.add(entry.getKey());
                        } else if (task.retryCount >= 3) {
                            String msg = "task " + entry.getKey() + " reach retry limit";
                            LoggerAdapter logger = LoggerHolder.logger;
                            if (logger != null) {
                                logger.printDiagnoseLog(TAG, msg, null);
                            } else {
                                Log.i(TAG, msg);
                            }
                            badKeys.add(entry.getKey());
                        } else {
                            tasks.add(task);
                        }
                    } catch (JsonSyntaxException e) {
                        // Unparsable JSON is only logged; its key is not added to badKeys, so the
                        // entry stays stored.
                        LoggerAdapter logger = LoggerHolder.logger;
                        if (logger != null) {
                            logger.printDiagnoseLog(TAG, "load task error", e);
                        } else {
                            Log.e(TAG, "load task error", e);
                        }
                    }
                }
            }
        }
        int size = tasks.size();
        // With six tasks of priorities 100, 0, 2, 1, 100, 2, the sort keeps 0, 1, 2, 2, 100 and
        // deletes the other 100. Collections.sort is stable, so tasks of equal priority keep the
        // map's iteration order.
        if (size > 5) {
            Comparator<UploadTask> comparator = (t1, t2) ->
                    priorityOf(t1, importantLabels) - priorityOf(t2, importantLabels);
            Collections.sort(tasks, comparator);
            // keep the 5 most important tasks, drop the rest
            List<UploadTask> toRemove = tasks.subList(5, size);
            for (UploadTask task : toRemove) {
                String taskKey = task.taskKey;
                if (taskKey == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                badKeys.add(taskKey);
            }
            // Clearing the sublist also removes those tasks from the returned list.
            toRemove.clear();
        }
        // All deletions go through one editor and are applied asynchronously.
        if (!badKeys.isEmpty()) {
            SharedPreferences.Editor editor = sp.edit();
            for (String key : badKeys) {
                editor.remove(key);
            }
            editor.apply();
        }
        // The result holds the kept tasks and every deleted key, including invalid, over-limit and
        // trimmed ones.
        return new LoadTasksResult(tasks, badKeys);
    }

    /**
     * Throws an uninitialized-property exception if no method has opened sp yet.
     */
    public static final SharedPreferences getSp() {
        SharedPreferences prefs = sp;
        if (prefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sp");
            throw null;
        }
        return prefs;
    }

    public static final boolean canRetry(UploadTask task, @UploadLogFailReasonType int reasonType) {
        // Only reason types 1 and 4 can retry, and only below 3 retries with async retry allowed.
        // Reason 4 with retryCount 2 gives true; with retryCount 3 it gives false.
        return (reasonType == 1 || reasonType == 4) && task.retryCount < 3 && !task.getDisableAsyncRetry();
    }

    public static final void delete(UploadTask task, Context context) {
        if (sp == null) {
            sp = context.getSharedPreferences("tddiag_upload_task", Context.MODE_PRIVATE);
        }
        sp.edit()
                .remove(task.taskKey)
                .apply();
    }

    /**
     * Assigns a key once per task; a task that already has a non-empty key throws
     * IllegalStateException. Pull tasks get pull_ followed by the task id. Other tasks get auto_
     * plus the label, an underscore and the current time in milliseconds, so label crash at 1000
     * ms gives auto_crash_1000.
     */
    public static final void obtainTaskKey(UploadTask task) {
        String taskKey = task.taskKey;
        if (taskKey != null && taskKey.length() != 0) {
            throw new IllegalStateException("UploadTask should not reuse");
        }
        StringBuilder builder;
        long suffix;
        if (task.uploadType == 1) {
            builder = new StringBuilder("pull_");
            suffix = task.taskId;
        } else {
            builder = new StringBuilder("auto_");
            builder.append(task.label);
            builder.append('_');
            suffix = System.currentTimeMillis();
        }
        task.taskKey = builder.append(suffix).toString();
    }

    @SuppressLint("ApplySharedPref")
    public static final void save(UploadTask task, Context context, boolean sync) {
        if (sp == null) {
            sp = context.getSharedPreferences("tddiag_upload_task", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = sp.edit()
                .putString(task.taskKey, RequestUtil.INSTANCE.toJson(task));
        // With sync true, commit blocks until the write finishes; otherwise apply writes in the
        // background.
        if (sync) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static void saveWithDefaults(UploadTask task, Context context, boolean sync, int defaultsMask) {
        // Bit 2 of defaultsMask forces an asynchronous save, so mask 2 with sync true still
        // applies. Without that bit, sync is passed through unchanged.
        save(task, context, (defaultsMask & 2) != 0 ? false : sync);
    }

    public static final boolean shouldCheckLimit(UploadTask task, Set<String> importantLabels) {
        int uploadType = task.uploadType;
        // Matches priorityOf: pull tasks and type 3 tasks with an important label are exempt from
        // quota checks, and every other task is checked.
        return uploadType != 1 && (uploadType != 3 || !importantLabels.contains(task.label));
    }
}
