/*
 * Looks up a task by key in the manager's map, on the action queue. It passes the task to the
 * callback as a one-element list, or passes null when the key is unknown, and the callback then
 * submits the upload.
 */
package video.upload;

import android.util.Log;

import java.util.ArrayList;

public class ResumeTaskAction implements UploadTaskManager.Action {

    public final String taskKey;
    public final UploadTaskManager.TaskQueryCallback callback;
    public final UploadTaskManager manager;

    public ResumeTaskAction(final UploadTaskManager manager, final String taskKey, final UploadTaskManager.TaskQueryCallback callback) {
        this.manager = manager;
        this.taskKey = taskKey;
        this.callback = callback;
    }

    @Override
    public void execute() {
        final UploadTaskWrapper task = this.manager.tasks.get(this.taskKey);
        ArrayList<UploadTaskWrapper> list = null;
        String text;
        if (task != null) {
            list = new ArrayList<UploadTaskWrapper>(1);
            list.add(task);
            text = "resumeTask taskKey=" + this.taskKey + ", videoId=" + task.getVideoId();
        }
        else {
            text = "resumeTask taskKey=" + this.taskKey + ", no match videoId";
        }
        Log.i("UploadTaskManager", text);
        ((ResumeTaskCallback)this.callback).submitFirstTask(list);
    }
}
