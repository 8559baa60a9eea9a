package threading;

import com.tencent.qqlive.modules.vb.transportservice.impl.TaskExecutor;

/**
 * The transport's executor, set by TransportServiceInitializer.init.
 */
public class ExecutorHolder {
    /**
     * This is null until TransportServiceInitializer.init has run.
     */
    public static TaskExecutor executor;
}
