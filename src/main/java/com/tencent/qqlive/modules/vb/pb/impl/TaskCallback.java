package com.tencent.qqlive.modules.vb.pb.impl;

/**
 * The task manager a VBPBRequestTask reports back to (PbTaskManager).
 */
public interface TaskCallback {
}
