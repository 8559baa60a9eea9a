/*
 * Reports an event id with string key-value extras to an implementation.
 */
package com.tencent.qqlive.modules.vb.log;

import java.util.Map;

public interface LogReporter {

    void report(String eventId, Map<String, String> extra);
}
