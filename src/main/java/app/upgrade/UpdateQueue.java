/*
 * Runs queued update-check tasks one at a time. process takes the first task only when none is
 * running, sets running, and hands the task to the listener with a completion.
 */
package app.upgrade;

import java.util.ArrayDeque;

import task.UpdateCheckTask;

// 升级检查任务队列：一次执行一个任务，任务完成后执行下一个
public class UpdateQueue {
    public final ArrayDeque<UpdateCheckTask> tasks = new ArrayDeque<>();
    public final TaskListener listener;
    public boolean running;

    public UpdateQueue(TaskListener listener) {
        this.listener = listener;
    }

    public interface TaskListener {
        void onTask(UpdateCheckTask task, Completion completion);
    }

    public interface Completion {
    }

    public void process() {
        UpdateCheckTask task;
        synchronized (tasks) {
            if (running || tasks.isEmpty()) {
                return;
            }
            task = tasks.pollFirst();
            running = true;
        }
        // Called outside the lock; running stays true until the completion clears it and calls
        // process again, so the next task starts only after that.
        listener.onTask(task, new UpdateQueueCompletion(this));
    }
}
