/*
 * Receives the tag array and message of each entry LogDispatcher forwards.
 */
package com.tencent.qqlive.modules.vb.log;

public interface LogListener {

    void onLog(String[] tags, String message);
}
