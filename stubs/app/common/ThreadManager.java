package app.common;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Stands in for the QQ Connect SDK's thread manager: the pool its requests run on. */
public final class ThreadManager {
    public static final Executor executor = Executors.newCachedThreadPool();
}
