package taskexec;

import java.util.concurrent.ExecutorService;

/**
 * What an executor does with a task it cannot take.
 */
public interface TaskPolicy {
    /**
     * Called with the task and the executor that turned it down.
     */
    void rejectExecution(Runnable runnable, ExecutorService executorService);
}
