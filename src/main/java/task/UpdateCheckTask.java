package task;

import java.util.Map;

import callback.UpgradeListener;

/** One queued upgrade check: whether to skip the cache, the request headers, who gets the result. */
public class UpdateCheckTask {
    /**
     * All three are fixed at construction, and true skips the cached result.
     */
    public final boolean forceRefresh;
    public final Map<String, String> headers;
    public final UpgradeListener listener;

    public UpdateCheckTask(boolean forceRefresh, Map<String, String> headers, UpgradeListener listener) {
        this.forceRefresh = forceRefresh;
        this.headers = headers;
        this.listener = listener;
    }
}
