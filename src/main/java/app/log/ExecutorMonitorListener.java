/*
 * Carries a ControlledExecutor to MonitorTask, which casts its listener to this type to reach the
 * executor.
 */
package app.log;

public class ExecutorMonitorListener implements ThreadMonitor.MonitorTaskListener {

    public final ControlledExecutor executor;

    public ExecutorMonitorListener(ControlledExecutor executor) {
        this.executor = executor;
    }
}
