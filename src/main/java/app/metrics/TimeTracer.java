package app.metrics;

import java.util.Map;

import app.collections.ArrayMap;
import view.Logger2;
import com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig;

/**
 * A simple tracer for logging time cost during code execution.
 */
public class TimeTracer {

    /**
     * Keyed by trace name; starting a name again before stopping it overwrites the earlier start
     * time.
     */
    public static final Map<String, Long> startTimes = new ArrayMap<>();

    /**
     * Starts tracing for the given name.
     *
     * @param name The name to identify the tracing session.
     */
    public static void start(String name) {
        // When debug is disabled nothing is recorded, so a later stop for this name also returns
        // -1.
        if(!Boolean.TRUE.equals(DebugConfig.isDebug)) {
            return;
        }

        startTimes.put(name, System.currentTimeMillis());
    }

    /**
     * Stops tracing and logs the cost time for the given name.
     *
     * @param name The name to identify the tracing session.
     * @return The time cost in milliseconds, or -1 if tracing is disabled or was not started.
     */
    public static long stop(String name) {
        if(!Boolean.TRUE.equals(DebugConfig.isDebug)) {
            return -1;
        }

        // Removing the entry pairs each start with at most one stop; a second stop returns -1.
        Long startTime = startTimes.remove(name);
        if (startTime == null) {
            return -1;
        }
        // Wall-clock milliseconds, e.g. start at 1000 and stop at 1250 gives 250.
        long cost = System.currentTimeMillis() - startTime;
        Logger2.logInfoLocal("SimpleTracer", name + " cost " + cost + " ms.");
        return cost;
    }
}
