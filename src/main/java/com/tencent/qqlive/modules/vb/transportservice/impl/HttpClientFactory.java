/*
 * Supplies OkHttp clients per request. getClient returns the shared client when the request tag
 * asks for connection reuse, or else a fresh base client. It wraps either one through
 * RequestAssistant.createClient when needsNewClient finds custom timeouts or a cellular request.
 * Subclasses build the base client, and setConnectConfig, applyProxy and applyTimeouts configure a
 * given builder with a pool, a proxy and network-based timeouts. reset drops the shared client
 * after clearing its DNS cache and evicting its pool on a background executor.
 */
package com.tencent.qqlive.modules.vb.transportservice.impl;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig;

import request.RequestTag;
import threading.ExecutorHolder;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

public abstract class HttpClientFactory {

  /**
   * Shared client for reuse-enabled requests; getClient creates it lazily and reset sets it to
   * null, and both methods are synchronized on this factory.
   */
  public OkHttpClient client;

  /**
   * Synchronized so that concurrent reuse requests get one lazily built shared client instead of
   * each building its own.
   */
  public synchronized OkHttpClient getClient(RequestTag tag) {
    Context context = TransportServiceInitializer.appContext;
    boolean isConnectionReuseEnable = tag.connectionReuse;
    OkHttpClient baseClient;
    // With reuse off, every call builds a new base client and leaves the shared field untouched.
    if (isConnectionReuseEnable) {
      if (client == null) {
        client = createBaseClient(context);
      }
      baseClient = client;
    } else {
      baseClient = createBaseClient(context);
    }

    logDebug(RequestAssistant.formatTag(tag.tag, tag.requestId) + "isConnectionReuseEnable:" + isConnectionReuseEnable);
    // A wrapped client comes from baseClient's builder, so it keeps the base settings and
    // overrides the timeouts and, when a DNS timeout is set, the Dns.
    if (needsNewClient(tag)) {
      return RequestAssistant.createClient(baseClient, tag);
    }
    return baseClient;
  }

  public abstract OkHttpClient createBaseClient(Context context);

  /**
   * True when any of the four tag timeouts is positive or the tag asks to try cellular; zero or
   * negative timeouts mean the defaults are used.
   */
  public boolean needsNewClient(RequestTag tag) {
    String tagString = RequestAssistant.formatTag(tag.tag, tag.requestId);
    boolean hasCustomTimeout = tag.connectTimeout > 0||
            tag.readTimeout > 0||
            tag.writeTimeout > 0||
            tag.dnsTimeout > 0;
    if (hasCustomTimeout) {
      logDebug(tagString + "has customTimeoutConfig, need create new okhttpclient");
    }

    boolean tryUseCellular = tag.tryUseCellular;
    if (tryUseCellular) {
      logDebug(tagString + "isTryUseCellularNetwork, need create new okhttpclient");
    }

    return hasCustomTimeout || tryUseCellular;
  }

  public void logDebug(String msg) {
    DebugConfig.logger.i("NXNetwork_Transport_HttpImpl", msg);
  }

  public synchronized void reset() {
    logDebug("reset() reset OkHttp Client");
    if (client != null) {
      // The shared client must have been built with a TransportDns, because its host IP cache is
      // cleared through this cast.
      TransportDns dns = (TransportDns) client.dns();
      dns.hostIpCache.clear();
      final ConnectionPool pool = client.connectionPool();
      if (pool != null) {
        // Eviction runs on ExecutorHolder.executor instead of the calling thread, and any
        // exception is logged rather than thrown.
        Runnable task = new Runnable() {
          @Override
          public void run() {
            try {
              pool.evictAll();
            } catch (Exception e) {
              DebugConfig.logger.e("NXNetwork_Transport_HttpImpl", "reset() connectionPool evict all fail", e);
            }
          }
        };
        ExecutorHolder.executor.execute(task);
      }
    }
    // Set to null even when already null, so the next reuse request in getClient builds a fresh
    // base client.
    client = null;
  }



  public void setConnectConfig(OkHttpClient.Builder builder) {
    // Throws NullPointerException if DebugConfig.config is null; the pool values below do not
    // depend on its contents.
    Objects.requireNonNull(DebugConfig.config);
    Objects.requireNonNull(DebugConfig.config);
    // The pool keeps at most 10 idle connections, each for up to 90 seconds.
    int maxIdleConnections = 10;
    int connKeepAliveDuration = 90;
    String message = "setConnectConfig() maxIdleConnections:"+maxIdleConnections+", connKeepAliveDuration:"+connKeepAliveDuration ;
    DebugConfig.logger.i("NXNetwork_Transport_HttpImpl", message);
    ConnectionPool connPool = new ConnectionPool(maxIdleConnections, connKeepAliveDuration, TimeUnit.SECONDS);
    builder.connectionPool(connPool);
  }

  /**
   * Sets an HTTP proxy only when the app holds ACCESS_NETWORK_STATE, the active network is mobile
   * and the system default proxy has a non-empty host and a positive port; in every other case the
   * builder is left unchanged.
   */
  public void applyProxy(Context context, OkHttpClient.Builder builder) {
    // -1 never equals TYPE_MOBILE, so missing network info skips the proxy branch.
    int networkType = -1;
    int permissionStatus;
    try {
      permissionStatus = context.checkCallingOrSelfPermission(
              Manifest.permission.ACCESS_NETWORK_STATE
      );
    } catch (Exception e2) {
      e2.printStackTrace();
      // A failed permission check is treated the same as permission not granted.
      permissionStatus = -1;
    }
    Proxy proxy = null;
    if (permissionStatus == PackageManager.PERMISSION_GRANTED) {
      ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      if (connManager != null) {
        try {
          NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
          if (networkInfo != null) {
            networkType = networkInfo.getType();
          }
        } catch (Throwable throwable) {
          throwable.printStackTrace();
        }

        if (networkType == ConnectivityManager.TYPE_MOBILE) {
          String host = android.net.Proxy.getDefaultHost();
          int port = android.net.Proxy.getDefaultPort();
          DebugConfig.logger.i("NXNetwork_Transport_Proxy", "proxy host :" + host + " , port :" + port);
          try {
            if (!TextUtils.isEmpty(host) && port > 0) {
              proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
            }
          } catch (Exception e3) {
            e3.printStackTrace();
          }
        }
      }
    }
    if (proxy != null) {
      builder.proxy(proxy);
    }
  }

  /**
   * Picks values in seconds by network state: 3G or 4G gives connect 10 and read/write 20, 5G or
   * Wi-Fi gives 5 and 10, and every other state, including 2G, unknown and disconnected, gives 20
   * and 30.
   */
  public void applyTimeouts(OkHttpClient.Builder builder) {
    int readWrite;
    int connect;
    VBTransportNetworkState networkState = NetworkStateMonitor.getState();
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

    builder.connectTimeout(connect, TimeUnit.SECONDS);
    builder.readTimeout(readWrite, TimeUnit.SECONDS);
    builder.writeTimeout(readWrite, TimeUnit.SECONDS);
  }

}
