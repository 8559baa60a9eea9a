/*
 * Adapts an ExecutorService to the TaskExecutor contract by handing each command straight to the
 * wrapped service, with no queueing of its own.
 */
package app.bridge;

import com.tencent.qqlive.modules.vb.pb.impl.TaskExecutor;

import java.util.concurrent.ExecutorService;

public final class ExecutorAdapter implements TaskExecutor {
    public final ExecutorService executor;

    public ExecutorAdapter(ExecutorService handler) {
        executor = handler;
    }
    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }
}
