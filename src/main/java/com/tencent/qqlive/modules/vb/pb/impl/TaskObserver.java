package com.tencent.qqlive.modules.vb.pb.impl;

/**
 * Marker interface with no methods, passed to NetworkInfoProvider.setTaskObserver.
 */
public interface TaskObserver {
}
