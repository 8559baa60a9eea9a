/*
 * Contract for handing a Runnable to execIOTask to be run.
 */
package com.tencent.qqlive.modules.vb.log;

public interface IoExecutor {

    void execIOTask(Runnable task);
}
