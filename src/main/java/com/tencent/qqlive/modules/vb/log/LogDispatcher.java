/*
 * Forwards each log entry to a static listener list, seeded with FrequencyLogChecker then
 * TagsLogChecker, calling them in list order.
 */
package com.tencent.qqlive.modules.vb.log;

import java.util.ArrayList;
import java.util.List;

public class LogDispatcher {
    public static final List<LogListener> listeners = new ArrayList<>();
    static {
        listeners.add(new FrequencyLogChecker());
        listeners.add(new TagsLogChecker());
    }

    public static void dispatch(String[] tags, String message) {
        for (LogListener l : listeners) {
            l.onLog(tags, message);
        }
    }
}
