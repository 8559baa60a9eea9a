/*
 * Holds the OkHttp builder and the one-count latch given to a cellular network switch;
 * RequestAssistant.createClient waits on that latch for up to 3000 ms and then builds from the
 * same builder.
 */
package com.tencent.qqlive.modules.vb.transportservice.impl;

import java.util.concurrent.CountDownLatch;

import okhttp3.OkHttpClient;

public final class CellularSwitchState implements CellularNetworkManager.SwitchCallback {

  public final OkHttpClient.Builder clientBuilder;

  public final CountDownLatch connectLatch;

  public CellularSwitchState(OkHttpClient.Builder builder, CountDownLatch latch) {
    this.clientBuilder = builder;
    this.connectLatch = latch;
  }

}
