package app.metrics;

import java.util.HashMap;
import java.util.Map;

/**
 * This class maintains a registry of counters and provides a way to obtain individual counters
 * by name
 */

public class CounterRegistry {
    public static Map<String, Counter> counters = new HashMap<>();

    /**
     * The first lookup creates and stores a zeroed counter, so later calls with the same name
     * return that same instance.
     */
    public static Counter getCounter(String name){
        Counter counter = counters.get(name);
        if (counter == null) {
            counter = new Counter();
            counters.put(name, counter);
        }
        return counter;
    }

    public static class Counter{
        public int count = 0;
        public long totalTime = 0;
        public long lastTime = -1;
    }
}
