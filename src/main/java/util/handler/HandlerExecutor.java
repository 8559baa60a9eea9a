package util.handler;

import android.os.Handler;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

import app.kv.KvExecutor;

/**
 * Adapts a Handler to Executor, so each task runs on the handler's looper thread.
 */
public class HandlerExecutor implements Executor, KvExecutor {

    public final Handler handler;

    /**
     * Constructs a handler executor which will post runnables as messages on a handler's queue
     */
    public HandlerExecutor(Handler handler) {
        // Fails at construction instead of on the first execute call.
        this.handler = Objects.requireNonNull(handler);
    }

    /**
     * Executes a runnable by adding it to the {@link Handler} queue of this executor
     *
     * @throws RejectedExecutionException if the runnable cannot be added
     */
    @Override
    public void execute(Runnable runnable) {
        // post returns false once the looper has quit, so the task is rejected instead of being
        // silently dropped.
        if (!handler.post(Objects.requireNonNull(runnable))) {
            throw new RejectedExecutionException(handler + " is shutting down");
        }
    }
}
