/*
 * Holds the monitor's thresholds, in milliseconds and task counts, and formats creation stacks for
 * its log lines.
 */
package app.log;

public class MonitorConfig {

    /**
     * Starts at twice the core count, for example 16 on eight cores; ThreadMonitor doubles it
     * after each warning.
     */
    public int queueSizeThreshold = Runtime.getRuntime().availableProcessors() * 2;

    // 执行任务耗时超过5s，视为超时
    public long runnableTimeThreshold = 5 * 1000;

    // 线程执行耗时超过5s，视为超时
    public long threadTimeThreshold = 5 * 1000;

    /**
     * Skips the first four elements and puts each remaining one on its own indented "at" line. For
     * example, a six-element trace yields two lines.
     */
    public final String formatStackTrace(StackTraceElement[] trace) {
        StringBuilder builder = new StringBuilder();
        builder.append("\n");
        int count = 0;
        boolean ignoreFirstThreeOutput = true;
        for (StackTraceElement traceElement : trace) {
            if (count++ < 4 && ignoreFirstThreeOutput) {
                continue;// 第一到四行，忽略掉
            }
            builder.append("    at ").append(traceElement.toString()).append("\n");
        }
        return builder.toString();
    }

}
