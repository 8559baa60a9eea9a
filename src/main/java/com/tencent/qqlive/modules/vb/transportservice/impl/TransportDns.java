/*
 * Resolves host names for OkHttp in a fixed order: literal IPv4 or IPv6 addresses are returned as
 * they are, then a valid IP cached in hostIpCache for the host is used, and otherwise the system
 * resolver runs. With timeoutMs above zero the system lookup runs on the shared executor and is
 * awaited for at most that long; otherwise it runs on the calling thread with no limit. Failures
 * are rethrown as TransportDnsTimeoutException, UnknownHostException or RuntimeException, and the
 * first two have entries in ErrorCodeMapper.
 */
package com.tencent.qqlive.modules.vb.transportservice.impl;

import android.os.SystemClock;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig;

import threading.ExecutorHolder;
import netutil.IpUtils;
import okhttp3.Dns;

public class TransportDns implements Dns {

    public long timeoutMs;

    public ConcurrentHashMap<String, String> hostIpCache;

    public boolean debug;

    public TransportDns(long timeoutMs, boolean debugLog) {
        this.hostIpCache = new ConcurrentHashMap<>();
        this.timeoutMs = timeoutMs;
        debug = debugLog;
    }

    /**
     * Leaves timeoutMs at 0, so every lookup runs directly on the caller's thread without a time
     * limit.
     */
    public TransportDns(boolean debugLog) {
        this.hostIpCache = new ConcurrentHashMap<>();
        debug = debugLog;
    }

    /**
     * requestId here is the elapsedRealtime value taken before the lookup, so cost is in elapsed
     * milliseconds: a lookup started at 1000 that fails at 1350 logs 350ms.
     */
    public final void logLookupError(long requestId, String hostname, Exception e) {
        long cost = SystemClock.elapsedRealtime() - requestId;
        String msg = hostname + " DNS 解析错误，耗时:" + cost + "ms " + e.getMessage();
        DebugConfig.logger.e("NXNetwork_Transport_HttpImpl", msg, e);
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        DebugConfig.logger.i("NXNetwork_Transport_HttpImpl", this + " lookup() hostname:" + hostname);
        long requestId = SystemClock.elapsedRealtime();

        List<InetAddress> result = null;

        boolean isIp = IpUtils.parseIpv4(hostname) != null || IpUtils.isIpv6Address(hostname);

        if (isIp) {
            // 直接ip-host
            result = Collections.singletonList(InetAddress.getByName(hostname));
            return result;
        }
        String ip = hostIpCache.get(hostname);
        // An empty cached value, or one that is not an IP, falls through to a fresh lookup instead
        // of being returned.
        if (!TextUtils.isEmpty(ip)) {
            if (IpUtils.isIpv4Address(ip) || IpUtils.isIpv6Address(ip)) {
                DebugConfig.logger.i("NXNetwork_Transport_HttpImpl", this + " lookup() 已选ip:" + ip);
                result = Collections.singletonList(InetAddress.getByName(ip));
                return result;
            }
        }

        DebugConfig.logger.i("NXNetwork_Transport_HttpImpl", this + " lookup() timeout config:" + timeoutMs + "ms");
        long lookupRequest = SystemClock.elapsedRealtime();
        try {
            if (timeoutMs > 0) {
                FutureTask<List<InetAddress>> future = new FutureTask<>(new DnsLookupTask(this, hostname));
                ExecutorHolder.executor.execute(future);
                result = future.get(timeoutMs, TimeUnit.MILLISECONDS);
            } else {
                result = Dns.SYSTEM.lookup(hostname);
            }
        } catch (TimeoutException e) {
            logLookupError(lookupRequest, hostname, e);
            throw new TransportDnsTimeoutException();
        } catch (UnknownHostException e) {
            logLookupError(lookupRequest, hostname, e);
            // The rethrown exceptions are new and carry no message or cause; the details exist
            // only in the log.
            throw new UnknownHostException();
        } catch (ExecutionException e) {
            boolean isUnknownHost = e.getCause() instanceof UnknownHostException;
            logLookupError(lookupRequest, hostname, e);
            if (isUnknownHost) {
                throw new UnknownHostException();
            } else {
                throw new RuntimeException();
            }
        } catch (Exception e) {
            logLookupError(lookupRequest, hostname, e);
            throw new RuntimeException();
        }

        if (debug && result != null && !result.isEmpty()) {
            Objects.requireNonNull(DebugConfig.config);
        }

        String logInfo = this + " lookup() dns:" + result + ", cost:" + (SystemClock.elapsedRealtime() - requestId);
        DebugConfig.logger.i("NXNetwork_Transport_HttpImpl", logInfo);

        return result;
    }

}
