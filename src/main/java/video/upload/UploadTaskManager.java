/*
 * Keeps unfinished upload tasks in memory and in the SQLite table, and forwards task events to
 * registered listeners. As each task's StateListener it reacts to changes: a task moving from
 * state 0 to uploading is added, one reaching success is removed, and progress rewrites its row.
 * Every database touch is an Action queued on one ActionRunner, which runs actions in submission
 * order. Until a load succeeds, each action is preceded by a load of all stored rows into the map.
 * Nothing is queued until both executor and dbHelper are set.
 */
package video.upload;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import cache.AppCacheHolder;
import log.LoggerHolder;
import uploadapi.TaskExecutor;
import uploadapi.UploadTaskListener;
import com.tencent.storyverse.utils.AsyncExecutor;

public final class UploadTaskManager implements UploadTaskWrapper.StateListener {
    /**
     * Set only after a load finds at least one row; with an empty table it stays false, so each
     * later queued action is again preceded by a load.
     */
    public volatile boolean tasksLoaded;
    public WeakListenerList<UploadTaskListener> listeners;
    /**
     * Both this and dbHelper must be set before any database work is queued; see isNotReady.
     */
    public TaskExecutor executor;

    public DbHelper dbHelper;
    /**
     * Task key to task; written from queued actions and from cancelTask on the caller's thread.
     */
    public final ConcurrentHashMap<String, UploadTaskWrapper> tasks;
    public ActionRunner actionRunner;

    public UploadTaskManager() {
        this.tasksLoaded = false;
        this.listeners = new WeakListenerList<UploadTaskListener>();
        this.tasks = new ConcurrentHashMap<String, UploadTaskWrapper>();
        this.actionRunner = new ActionRunner();
    }


    @Override
    public void onStateChanged(final int n, final UploadTaskWrapper w) {
        LoggerHolder.info("UploadTaskManager", "onUploadStateChanged oldState=" + n + ", task=" + w.toString());
        if (w.getState() == 1 && n == 0) {
            if (!this.isNotReady()) {
                this.ensureTasksLoaded();
                this.actionRunner.enqueue(new AddTaskAction(this, w), this.executor);
            }
        }
        else if (w.getState() == 3) {
            this.cancelTask(w.getTaskKey());
        }
        final WeakListenerList<UploadTaskListener> listeners = this.listeners;
        // Copied under the queue's lock so that callbacks run without holding it.
        ConcurrentLinkedQueue<WeakReference<UploadTaskListener>> copy = null;
        synchronized (listeners.listeners) {
            if (listeners.listeners.size() > 0) {
                copy = new ConcurrentLinkedQueue<WeakReference<UploadTaskListener>>(listeners.listeners);
            }
        }
        if (copy != null) {
            for (final WeakReference<UploadTaskListener> next : copy) {
                final UploadTaskListener f4 = next.get();
                if (f4 == null) {
                    continue;
                }
                // A throwing listener is only printed, so the remaining ones still get the event.
                try {
                    f4.onUploadStateChanged(n, w);
                }
                catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onProgressChanged(final UploadTaskWrapper w) {
        LoggerHolder.info("UploadTaskManager", "onUploadProgressChanged task=" + w.toString());
        // Each progress report queues a save; the row is written only once the task has a dbId
        // from its insert.
        this.saveTask(w, true);
        final WeakListenerList<UploadTaskListener> listeners = this.listeners;
        ConcurrentLinkedQueue<WeakReference<UploadTaskListener>> copy = null;
        synchronized (listeners.listeners) {
            if (listeners.listeners.size() > 0) {
                copy = new ConcurrentLinkedQueue<WeakReference<UploadTaskListener>>(listeners.listeners);
            }
        }
        if (copy != null) {
            for (final WeakReference<UploadTaskListener> next : copy) {
                final UploadTaskListener f5 = next.get();
                if (f5 == null) {
                    continue;
                }
                try {
                    f5.onUploadProgressChanged(w);
                }
                catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
    }

    /**
     * Removes the task from the map at once and returns it, or null if the key is unknown. The row
     * delete is queued only when ready; when not ready, the map entry is still gone but the row
     * remains.
     */
    public UploadTaskWrapper cancelTask(final String key) {
        final UploadTaskWrapper w = this.tasks.remove(key);
        if (!this.isNotReady() && w != null) {
            final Action action = new Action() {
                @Override
                public void execute() {
                    Log.d("UploadTaskManager", "cancelTask taskKey=" + w.getTaskKey() + ", videoId=" + w.getVideoId());
                    // The two-argument remove drops only this same instance, so a task re-added
                    // under the key in the meantime is kept.
                    UploadTaskManager.this.tasks.remove(w.getTaskKey(), w);
                    final DbHelper helper = UploadTaskManager.this.dbHelper;
                    Objects.requireNonNull(helper);
                    try {
                        // With dbId 0 the delete matches no row, since AUTOINCREMENT ids start at
                        // 1.
                        helper.database.delete("UploadTask", "_id=?", new String[]{String.valueOf(w.dbId)});
                    } catch (Exception e) {
                        LoggerHolder.error("DbHelper", "Delete task fail!", e);
                    }
                }
            };
            this.ensureTasksLoaded();
            this.actionRunner.enqueue(action, this.executor);
        }
        return w;
    }

    /**
     * A false b or a not-ready manager skips the save. The queued action puts the task in the map
     * even when no row exists yet, and updates the row only when dbId is set.
     */
    public final void saveTask(final UploadTaskWrapper w, final boolean b) {
        if (!b || this.isNotReady()) {
            return;
        }
        final Action action = new Action() {
            @Override
            public void execute() {
                UploadTaskManager.this.tasks.put(w.getTaskKey(), w);
                final DbHelper helper = UploadTaskManager.this.dbHelper;
                Objects.requireNonNull(helper);
                if (w.dbId != 0L) {
                    try {
                        final ContentValues values = helper.toContentValues(w);
                        helper.database.update("UploadTask", values, "_id=?", new String[]{String.valueOf(w.dbId)});
                    } catch (Exception e) {
                        LoggerHolder.error("DbHelper", "Update task fail!", e);
                    }
                }
            }
        };
        this.ensureTasksLoaded();
        this.actionRunner.enqueue(action, this.executor);
    }

    /**
     * Returns true when loading is done or cannot be queued; otherwise it queues a load and
     * returns false. The flag is checked again inside the action because several loads can be
     * queued before the first one runs.
     */
    public final boolean ensureTasksLoaded() {
        if (!this.isNotReady() && !this.tasksLoaded) {
            this.actionRunner.enqueue(new Action() {
                @Override
                public void execute() {
                    if (!UploadTaskManager.this.tasksLoaded) {
                        final DbHelper helper = UploadTaskManager.this.dbHelper;
                        Objects.requireNonNull(helper);
                        final ArrayList<UploadTaskWrapper> loadAllTask = new ArrayList<UploadTaskWrapper>();
                        Cursor cursor = null;
                        try {
                            // Rows come back in _id order, so a later row with the same task key
                            // overwrites an earlier one in the map below.
                            cursor = helper.database.query("UploadTask", DbHelper.COLUMNS, null, null, null, null, "_id");
                            while (cursor.moveToNext()) {
                                try {
                                    loadAllTask.add(helper.fromCursor(cursor));
                                } catch (Exception e) {
                                    LoggerHolder.error("DbHelper", "Load task fail!", e);
                                }
                            }
                        } catch (Exception e) {
                            LoggerHolder.error("DbHelper", "Load all task fail!", e);
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                        if (loadAllTask.size() == 0) {
                            return;
                        }
                        final HashMap<String, UploadTaskWrapper> hashMap = new HashMap<String, UploadTaskWrapper>(loadAllTask.size());
                        for (final UploadTaskWrapper w : loadAllTask) {
                            hashMap.put(w.getTaskKey(), w);
                            Log.i("UploadTaskManager", "loadDb taskKey=" + w.getTaskKey() + ", videoId=" + w.getVideoId());
                        }
                        // putAll replaces any map entries that earlier actions put under a key a
                        // stored row also has.
                        UploadTaskManager.this.tasks.putAll(hashMap);
                        UploadTaskManager.this.tasksLoaded = true;
                    }
                }
            }, this.executor);
            return false;
        }
        return true;
    }

    public final synchronized boolean isNotReady() {
        return this.executor == null || this.dbHelper == null;
    }

    /**
     * Has no methods; ResumeTaskAction casts it to ResumeTaskCallback in order to call it.
     */
    public interface TaskQueryCallback {
    }

    public interface Action {
        void execute();
    }

    /**
     * At most one run loop is active, because running is set and checked under the same lock that
     * guards the queue.
     */
    public static class ActionRunner implements Runnable {
        public final ArrayList<Action> queue;
        public volatile boolean running;

        public ActionRunner() {
            this.queue = new ArrayList<Action>();
            this.running = false;
        }

        /**
         * Only an enqueue made while idle starts a run on AsyncExecutor. The executor argument
         * must be a non-null AppCacheHolder but is otherwise unused.
         */
        public synchronized void enqueue(final Action action, final TaskExecutor taskExecutor) {
            this.queue.add(action);
            if (!this.running) {
                this.running = true;
                Objects.requireNonNull((AppCacheHolder) taskExecutor);
                AsyncExecutor.execute(this);
            }
        }

        @Override
        public void run() {
            // Drains in batches. The queue is swapped out under the lock and the actions run
            // outside it, so they can enqueue more. running is cleared only when a locked check
            // finds the queue empty, so nothing added meanwhile is left behind.
            while (true) {
                ArrayList<Action> list;
                synchronized (this) {
                    if (this.queue.isEmpty()) {
                        this.running = false;
                        return;
                    }
                    list = new ArrayList<Action>(this.queue);
                    this.queue.clear();
                }
                LoggerHolder.debug("ActionRunner", "run Action size=" + list.size());
                for (final Action action : list) {
                    action.execute();
                }
            }
        }
    }
}
