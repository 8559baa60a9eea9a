/*
 * Resolves one host through the system resolver as a Callable, so the lookup can run on an
 * executor; the resolver argument is not kept.
 */
package app.network;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.Dns;

public class DnsLookupTask implements Callable<List<InetAddress>> {
    public final String host;

    public DnsLookupTask(DnsResolver resolver, String host) {
        this.host = host;
    }

    @Override
    public List<InetAddress> call() throws UnknownHostException {
        List<InetAddress> addresses = Dns.SYSTEM.lookup(host);
        return addresses;
    }
}
