package transport;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Upload addresses that failed, and how often no address could be had at all.
 */
public class FailIpHolder {
    /**
     * Copy-on-write, so readers iterate a snapshot while other threads add to it.
     */
    public static final List<EndPoint> failEndpoints = new CopyOnWriteArrayList<>();
    public static volatile int errorCount;
}
