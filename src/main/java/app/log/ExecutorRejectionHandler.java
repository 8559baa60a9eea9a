/*
 * Adapts ThreadPoolExecutor's rejection callback to RejectPolicy. Tasks refused by the shared
 * BoundedThreadPool therefore meet the same policy object that ControlledExecutor uses for its own
 * rejections.
 */
package app.log;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

import app.ui.RejectPolicy;

public class ExecutorRejectionHandler implements RejectedExecutionHandler {

    public final RejectPolicy policy;

    public ExecutorRejectionHandler(RejectPolicy policy) {
        this.policy = policy;
    }

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        policy.rejectExecution(r, executor);
    }

}
