/*
 * Receives a ProbeTarget; QuicProbeHelper calls it for each host after resetting reachability in
 * its network-change task.
 */
package com.tencent.qqlive.modules.vb.transportservice.impl;

public interface ProbeCallback {
  void onProbe(ProbeTarget target);
}
