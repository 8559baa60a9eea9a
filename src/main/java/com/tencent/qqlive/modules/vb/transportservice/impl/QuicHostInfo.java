/*
 * Per-host QUIC probe record with the host, whether QUIC was reachable, whether that answer comes
 * from a probe, the probe timeout, the option bits and a callback. QuicProbeHelper sets both
 * reachability flags after a probe result and clears both on a network change. Bit 0x01 of
 * probeOptions makes the entry removable when the network disconnects. The first constructor
 * leaves both flags false, and the second sets no callback.
 */
package com.tencent.qqlive.modules.vb.transportservice.impl;

import java.util.concurrent.atomic.AtomicInteger;

public class QuicHostInfo {

  public String host;

  public volatile boolean isQuicReachable;
  public boolean isValidQuicReachable;

  public volatile int probeTimeout;

  public int probeOptions;

  public ProbeCallback callback;

  public volatile AtomicInteger probeCount = new AtomicInteger(0);

  public QuicHostInfo(String host, int probeTimeout, int probeOptions, ProbeCallback callback) {
    this.host = host;
    this.probeTimeout = probeTimeout;
    this.probeOptions = probeOptions;
    this.callback = callback;
  }

  public QuicHostInfo(String host, boolean qucReachable, boolean validProbe, int probeTimeout, int probeOptions) {
    this.host = host;
    this.isQuicReachable = qucReachable;
    this.isValidQuicReachable = validProbe;
    this.probeTimeout = probeTimeout;
    this.probeOptions = probeOptions;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("host:").append(host).append(",")
            .append("mIsQUICReachable:").append(isQuicReachable).append(",")
            .append("mIsValidQuicReachable:").append(isValidQuicReachable).append(",")
            .append("probeOptions:").append(probeOptions);
    return sb.toString();
  }

}
