/*
 * A ThreadPoolExecutor that queues nothing. The SynchronousQueue hands each task straight to an
 * idle or new thread. Once maximumPoolSize threads are busy, the task goes to the RejectPolicy
 * through ExecutorRejectionHandler.
 */
package app.log;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.ui.RejectPolicy;

public class BoundedThreadPool extends ThreadPoolExecutor {

    public BoundedThreadPool(int corePoolSize, int maximumPoolSize, long keepAliveTime,
                             TimeUnit unit, RejectPolicy policy) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit,
                new SynchronousQueue<>(),
                new NamedThreadFactory(),
                new ExecutorRejectionHandler(policy));
    }

}
