/*
 * Package-private states of a transport task: running, canceled and done.
 */
package com.tencent.qqlive.modules.vb.transportservice.impl;

enum VBTransportTaskState {
  Running,
  Canceled,
  Done
};
