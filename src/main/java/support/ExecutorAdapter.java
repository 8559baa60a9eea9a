/*
 * Adapts an ExecutorService to the transport's TaskExecutor. execute hands each runnable straight
 * to the pool, so threading and rejection follow the pool's own policy.
 */
package support;

import com.tencent.qqlive.modules.vb.transportservice.impl.TaskExecutor;

import java.util.concurrent.ExecutorService;

/**
 * Transport task executor over a thread pool.
 */
public final class ExecutorAdapter implements TaskExecutor {
    public final ExecutorService executor;

    public ExecutorAdapter(ExecutorService executor) {
        this.executor = executor;
    }

    @Override
    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
