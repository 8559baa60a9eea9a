/*
 * Names threads "Idle Thread-1", "Idle Thread-2" and so on, with the counter kept per factory.
 */
package app.log;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {

    public final AtomicInteger threadCount = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "Idle Thread-" + threadCount.getAndIncrement());
    }

}
