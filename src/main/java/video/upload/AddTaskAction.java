/*
 * Registers a task that has started uploading, from the manager's action queue: a task with no
 * database row yet gets one, then the task goes into the manager's map under its task key.
 */
package video.upload;

import android.content.ContentValues;
import android.util.Log;

import java.util.Objects;

import log.LoggerHolder;

public class AddTaskAction implements UploadTaskManager.Action {
    public final UploadTaskWrapper task;
    public final UploadTaskManager manager;

    public AddTaskAction(final UploadTaskManager taskManager, final UploadTaskWrapper task) {
        this.manager = taskManager;
        this.task = task;
    }

    @Override
    public void execute() {
        final DbHelper helper = this.manager.dbHelper;
        Objects.requireNonNull(helper);
        if (this.task.dbId == 0L) {
            try {
                final ContentValues values = helper.toContentValues(this.task);
                // SQLiteDatabase.insert returns -1 on error, so a failed insert leaves dbId
                // nonzero and no later add tries again.
                this.task.dbId = helper.database.insert("UploadTask", null, values);
            } catch (Exception e) {
                LoggerHolder.error("DbHelper", "Insert Task fail!", e);
            }
        }
        Log.d("UploadTaskManager", "addTask taskKey=" + this.task.getTaskKey() + ", videoId=" + this.task.getVideoId());
        this.manager.tasks.put(this.task.getTaskKey(), this.task);
    }
}
