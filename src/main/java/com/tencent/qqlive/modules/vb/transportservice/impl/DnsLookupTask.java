/*
 * Runs the system resolver for one host as a Callable, so TransportDns can wrap it in a FutureTask
 * and wait with a time limit; an unknown host reaches the waiter as an UnknownHostException
 * wrapped by the future.
 */
package com.tencent.qqlive.modules.vb.transportservice.impl;

import java.net.UnknownHostException;
import java.util.concurrent.Callable;

import okhttp3.Dns;

public class DnsLookupTask implements Callable {

    public final String host;

    public DnsLookupTask(TransportDns dns, String host) {
        this.host = host;
    }

    @Override
    public Object call() throws UnknownHostException {
        return Dns.SYSTEM.lookup(host);
    }
}
