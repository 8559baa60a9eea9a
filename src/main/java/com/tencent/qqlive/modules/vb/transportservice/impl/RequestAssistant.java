/*
 * Static helpers for per-request OkHttp setup: reading the RequestTag attached to a call,
 * formatting it as a log prefix, and deriving a per-request client. createClient starts from a
 * base client's builder and applies network-based default timeouts, replacing each one with the
 * tag's value when that value is positive. It installs a TransportDns when a DNS timeout is given.
 * For requests that prefer cellular while on Wi-Fi, it requests a cellular network and blocks for
 * up to 3000 ms on a latch before building the client.
 */
package com.tencent.qqlive.modules.vb.transportservice.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig;

import request.RequestTag;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class RequestAssistant {

  public static AtomicLong requestIdGenerator = new AtomicLong(10000000L);

  public static void logRequest(String msg) {
    DebugConfig.logger.i("NXNetwork_Transport_RequestAssistant", msg);
  }

  /**
   * Returns 0 when the call, its request or its RequestTag is missing.
   */
  public static long getRequestId(Call call) {
    if (call == null) {
      return 0L;
    }
    Request request = call.request();
    if (request == null) {
      return 0L;
    }
    RequestTag requestTag = request.tag(RequestTag.class);
    return requestTag != null ? requestTag.requestId : 0L;
  }

  /**
   * Returns an empty string only for a missing call or request; a missing tag still gets
   * formatted, with an empty name and id 0, as "-0 ".
   */
  public static String getRequestTag(Call call) {
    if (call == null) {
      return "";
    }
    Request request = call.request();
    if (request == null) {
      return "";
    }
    long requestId = getRequestId(call);
    RequestTag requestTag = request.tag(RequestTag.class);
    String tagName = requestTag != null ? requestTag.tag : "";
    return formatTag(tagName, requestId);
  }

  /**
   * The trailing space lets callers append the message directly; for example, tag feed and id
   * 10000001 give "feed-10000001 ".
   */
  public static String formatTag(String tag, long id) {
    return tag + "-" + id + " ";
  }

  public static OkHttpClient createClient(OkHttpClient baseClient, RequestTag tag) {
    int readWrite;
    int connect;
    VBTransportNetworkState networkState = NetworkStateMonitor.getState();
    // Uses the same defaults in seconds as HttpClientFactory.applyTimeouts.
    switch (networkState) {
      case NETWORK_STATE_3G:
      case NETWORK_STATE_4G: {
        readWrite = 20;
        connect = 10;
        break;
      }
      case NETWORK_STATE_5G:
      case NETWORK_STATE_WIFI:
      {
        readWrite = 10;
        connect = 5;
        break;
      }
      default: {
        readWrite = 30;
        connect = 20;
        break;
      }
    }

    String msg = "getTimeoutInfo() network state:" + networkState
            + ",readWrite timeout:" + readWrite + ",connect timeout:" + connect;
    DebugConfig.logger.i("NXNetwork_Transport_HttpImpl", msg);

    OkHttpClient.Builder clientBuilder = baseClient.newBuilder();
    // Tag timeouts are in seconds and are converted to milliseconds; for example, readTimeout 3
    // gives 3000 ms, while 0 falls back to the network default, so 10 s on Wi-Fi gives 10000 ms.
    double readTimeoutValue = tag.readTimeout > 0? tag.readTimeout : readWrite;
    long readTimeout = (long) (readTimeoutValue * 1000);
    clientBuilder.readTimeout(readTimeout, TimeUnit.MILLISECONDS);

    double writeTimeoutValue = tag.writeTimeout > 0? tag.writeTimeout : readWrite;
    long writeTimeout = (long) (writeTimeoutValue * 1000);
    clientBuilder.writeTimeout(writeTimeout, TimeUnit.MILLISECONDS);

    double connectTimeoutValue = tag.connectTimeout > 0? tag.connectTimeout : connect;
    long connectTimeout = (long) (connectTimeoutValue * 1000);
    clientBuilder.connectTimeout(connectTimeout, TimeUnit.MILLISECONDS);

    double dnsTimeoutValue = tag.dnsTimeout > 0 ? tag.dnsTimeout : 0;
    long dnsTimeout = (long) (dnsTimeoutValue * 1000);

    // The Dns is replaced only for a positive DNS timeout, and the TransportDns is told whether
    // the request uses QUIC; otherwise the base client's Dns is kept.
    if(dnsTimeoutValue > 0) {
      boolean isQuicRequest = tag.protocolType == VBTransportProtocolType.QUIC;
      clientBuilder.dns(new TransportDns(dnsTimeout, isQuicRequest));
    }
    if (tag.tryUseCellular) {
      // The cellular attempt is made only while on Wi-Fi; on any other state the request just logs
      // and keeps the default network.
      boolean wifiConnected = networkState == VBTransportNetworkState.NETWORK_STATE_WIFI;
      if (wifiConnected) {
        long timeout = 3000L;
        // clientBuilder is handed to the switch state together with the latch, and build() runs
        // only after the wait below ends.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        CellularNetworkManager.SwitchCallback callback = new CellularSwitchState(clientBuilder, countDownLatch);
        CellularNetworkManager manager = new CellularNetworkManager(callback, timeout);
        manager.logInfo("switchCellularNetwork()");
        if (manager.callback == null) {
          manager.logInfo("switchCellularNetwork(), net switch callback is null");
        } else {
          boolean requested = false;
          ConnectivityManager connManager =
                  (ConnectivityManager) TransportServiceInitializer.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
          if (connManager == null) {
            manager.logInfo("switchCellularNetwork(), connectivity manager is null");
          } else {
            NetworkRequest.Builder requestBuilder = new NetworkRequest.Builder();
            requestBuilder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            requestBuilder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            try {
              // Asks the system for an internet-capable cellular network, then schedules the
              // manager's timeout task on the shared switch handler after timeoutMs.
              connManager.requestNetwork(requestBuilder.build(), manager.networkCallback);
              CellularNetworkManager.switchHandler.postDelayed(manager.switchTimeoutTask, manager.timeoutMs);
              requested = true;
            } catch (RuntimeException e) {
              DebugConfig.logger.e("NXNetwork_Transport_CellularNetStrategy", "switchCellularNetwork() exception,", e);
            }
          }
          // If no request could be made, the manager is told at once that the switch failed, with
          // no network.
          if (!requested) {
            manager.onSwitchResult(false, null);
          }
        }
        try {
          // Waits at most 3000 ms; after a timeout or an interrupt the client is still built from
          // the builder as it stands.
          countDownLatch.await(timeout, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
          e.printStackTrace();
          DebugConfig.logger.e("NXNetwork_Transport_RequestAssistant" ,"tryUseCellularNetwork() cancel, with exception", e);
        }
      } else {
        logRequest("tryUseCellularNetwork() cancel, WiFi not available");
      }
    }

    return clientBuilder.build();
  }

}
