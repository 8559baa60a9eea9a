/*
 * Implements OkHttp's Dns by running each lookup on a new thread and bounding the wait. Every
 * failure, a timeout included, reaches the caller as UnknownHostException.
 */
package app.network;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.Dns;

/** Looks hosts up on a thread of their own, giving up after timeoutMs (0: waits as long as it takes). */
public class DnsResolver implements Dns {
    public final long timeoutMs;

    public DnsResolver(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        FutureTask<List<InetAddress>> task = new FutureTask<>(new DnsLookupTask(this, hostname));
        new Thread(task, "dns-" + hostname).start();
        try {
            // With timeoutMs of 0 or less, get() blocks until the lookup ends.
            return timeoutMs > 0 ? task.get(timeoutMs, TimeUnit.MILLISECONDS) : task.get();
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            // Interrupts the lookup thread if it is still running.
            task.cancel(true);
            UnknownHostException failure = new UnknownHostException(hostname);
            // An ExecutionException is unwrapped so the cause is the lookup's own error; a timeout
            // or interrupt stays as the cause itself.
            failure.initCause(e instanceof ExecutionException ? e.getCause() : e);
            throw failure;
        }
    }
}
