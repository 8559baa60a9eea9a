/*
 * Wraps an ExecutorService so the network service can take it as its NetworkExecutors thread pool.
 */
package netadapter;

import com.tencent.qqlive.modules.vb.networkservice.impl.NetworkExecutors;

import java.util.concurrent.ExecutorService;

/**
 * The network service's thread pool.
 */
public final class ThreadAdapter implements NetworkExecutors {
    public final ExecutorService executor;

    public ThreadAdapter(ExecutorService executor) {
        this.executor = executor;
    }
}
