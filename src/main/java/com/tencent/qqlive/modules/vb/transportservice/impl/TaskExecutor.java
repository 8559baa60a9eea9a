/*
 * Accepts Runnable tasks; the implementation decides when and on which thread they run.
 */
package com.tencent.qqlive.modules.vb.transportservice.impl;

public interface TaskExecutor {
  void execute(Runnable runnable);
}
