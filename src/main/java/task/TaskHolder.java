package task;

import com.tencent.qqlive.modules.vb.pb.impl.TaskExecutor;

import app.support.PhotoHelper;

/**
 * The PB service's task executor and request-stat reporter, set by PbServiceInitializer.initialize.
 */
public class TaskHolder {
    public static TaskExecutor taskExecutor;
    public static PhotoHelper reporter;
}
