package com.tencent.raft.raftframework;

import android.content.Context;

/**
 * Stand-in for the RAFT framework's static entry: service lookup and the application context.
 */
public class RAFT {
    public static <T> T get(Class<T> service) {
        return RAApplicationContext.getGlobalContext().getService(service);
    }

    public static Context getContext() {
        return RAApplicationContext.getGlobalContext().getContext();
    }

    /** For hosts and tests: serve this instance for the interface from now on. */
    public static <T> void register(Class<T> service, T impl) {
        RAApplicationContext.getGlobalContext().register(service, impl);
    }
}
