/*
 * Marker interface with no methods; implementing it adds no behaviour.
 */
package com.tencent.qqlive.modules.vb.log;

public interface LogObserver {
}
