/*
 * Reports a named event with a map of fields, as done for QUIC probe results.
 */
package com.tencent.qqlive.modules.vb.transportservice.impl;

import java.util.Map;

public interface EventReporter {
  void reportEvent(String name, Map<String, ?> event);
}
