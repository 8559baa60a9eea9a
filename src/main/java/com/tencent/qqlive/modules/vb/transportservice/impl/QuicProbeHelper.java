/*
 * One instance, reached through SingletonHolder.INSTANCE, keeps hostStates keyed by host.
 * probeCallback turns each finished probe into a reachability update for the host named in the
 * response's record and reports an nx_quic_probe_result event. networkChangeRunnable checks the
 * current state: on disconnect it removes entries flagged for clearing, and on any other state it
 * marks every entry unreachable and unverified, stores that and notifies each entry's callback.
 * Probe results for hosts that are not already in the map are ignored.
 */
package com.tencent.qqlive.modules.vb.transportservice.impl;

import android.text.TextUtils;

import com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig;

import options.Assertions;

import listener.BytesListener;
import net.sydalor.ByteArrayResponse;
import net.sydalor.HttpResponse;
import request.RequestRecord;
import request.TransportResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the QUIC reachability state per host and resets it on network changes.
 */
public class QuicProbeHelper {

  private static final String TAG = "NXNetwork_Transport_QUICHelper";

  private static final String netSyncKey = "DOMAIN_QUIC_PROBE_STATE";

  public static class SingletonHolder {
    public static final QuicProbeHelper INSTANCE = new QuicProbeHelper();
  }

  public volatile boolean probing = false;

  /**
   * ConcurrentHashMap lets the network-change task remove entries through its iterator while probe
   * results update entries on other threads.
   */
  public volatile Map<String, QuicHostInfo> hostStates = new ConcurrentHashMap<>();

  public BytesListener probeCallback = new BytesListener() {
    @Override
    public void onFinish(TransportResult result, HttpResponse httpResponse) {
      ByteArrayResponse byteArrayResponse = (ByteArrayResponse) httpResponse;

      // Code 0 marks the host reachable, and any other code except the two exempted below marks it
      // unreachable; in both cases updateQuicReachable also marks the state valid.
      if (result.code == 0) {
        if (byteArrayResponse != null && byteArrayResponse.info != null) {
          String host = byteArrayResponse.info.host;
          updateQuicReachable(host, true);
          String message = "native probe ok, host:" + host;
          DebugConfig.logger.i(TAG, message);
        }
      } else {
        int code = result.code;
        // these result codes leave the reachability state untouched
        if (code != -30000 && code != -800 && byteArrayResponse != null && byteArrayResponse.info != null) {
          String host = byteArrayResponse.info.host;
          updateQuicReachable(host, false);
          String message = "native probe failed, host:" + host;
          DebugConfig.logger.i(TAG, message);
        }
      }

      // The event is built for every outcome as long as the response carries a record, and it is
      // dropped silently when no reporter is set.
      if (byteArrayResponse != null && byteArrayResponse.info != null) {
        RequestRecord record = byteArrayResponse.info;
        Map<String, String> event = new HashMap<>();
        event.put("probe_url", record.host);
        event.put("nativeapi_probe_retcode", String.valueOf(record.probeRetCode));
        event.put("nativeapi_probe_error_msg", record.errorMsg);

        EventReporter reporter = holders.LoggerHolder.reporter;
        if (null != reporter) {
          reporter.reportEvent("nx_quic_probe_result", event);
        }
      }
    }
  };

  public Runnable networkChangeRunnable;

  public boolean enabled;

  /**
   * Private, so SingletonHolder.INSTANCE is the only instance; the network-change task is built
   * here once.
   */
  private QuicProbeHelper() {
    String key = netSyncKey;
    if (TextUtils.isEmpty(key)) {
      throw new IllegalArgumentException("key must not be empty");
    }
    networkChangeRunnable = new Runnable() {
      @Override
      public void run() {
        // The whole pass is skipped while DebugConfig.config reports disabled.
        if (!DebugConfig.config.isEnabled()) {
          return;
        }
        VBTransportNetworkState netType = NetworkStateMonitor.getState();
        if (VBTransportNetworkState.NETWORK_STATE_DISCONNECT == netType) {
          // An explicit iterator is used so entries can be removed during the walk; entries
          // without bit 0x01 keep their last state.
          for (Iterator<Map.Entry<String, QuicHostInfo>> it = hostStates.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, QuicHostInfo> entry = it.next();
            QuicHostInfo quicHostInfo = entry.getValue();
            if (quicHostInfo != null) {
              int options = quicHostInfo.probeOptions;
              // Bit 0x01 opts an entry into removal; for example, options 3 is removed and options
              // 2 is kept.
              boolean clearCache = (options & 0x01) == 0x01;
              if (clearCache) {
                it.remove();
              }
            }
          }
        } else {
          Objects.requireNonNull(DebugConfig.config);
          for (QuicHostInfo quicHostInfo : hostStates.values()) {
            if (quicHostInfo != null) {
              // Clearing isValidQuicReachable too marks the entry as unprobed until
              // updateQuicReachable sees a new result.
              quicHostInfo.isQuicReachable = false;
              quicHostInfo.isValidQuicReachable = false;
              String host = quicHostInfo.host;
              if (!TextUtils.isEmpty(host)) {

                // The stored value has the form host|||false|||false, for example
                // video.example|||false|||false, and all hosts write under the same netSyncKey.
                StringBuilder sb = new StringBuilder(host);
                sb.append("|||")
                        .append(false).append("|||")
                        .append(false);
                String value = sb.toString();

                Assertions.kvStore.put(netSyncKey, value, true);
                String message = "syncQuicReachableStateAndNotify:" + sb;
                DebugConfig.logger.i(TAG, message);
              }
            }
            // The callback runs for each entry even when its host is empty and nothing was stored,
            // and it receives an AppCacheHolder that wraps this helper and the entry.
            ProbeCallback callback = quicHostInfo.callback;
            if (callback != null) {
              callback.onProbe(new probe.AppCacheHolder(QuicProbeHelper.this, quicHostInfo));
            }
          }
        }
      }
    };
    // The first broadcast after construction reads this flag; see QuicNetworkChangeReceiver.
    enabled = true;
  }

  /**
   * Updates only hosts already in hostStates; empty or unknown hosts are ignored and never added,
   * and every update sets isValidQuicReachable.
   */
  public final void updateQuicReachable(String host, boolean isQuicReachable) {
    if (TextUtils.isEmpty(host)) {
      return;
    }

    QuicHostInfo hostInfo = hostStates.get(host);
    if (hostInfo != null) {
      hostInfo.isQuicReachable = isQuicReachable;
      hostInfo.isValidQuicReachable = true;
    }
  }

}
