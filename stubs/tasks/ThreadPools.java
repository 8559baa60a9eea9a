// Stand-in for the DT reporting SDK's thread pools (tasks.ThreadPools): the worker pool its report
// tasks run on.
package tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ThreadPools {
    public static final Executor WORKER = Executors.newCachedThreadPool();
}
