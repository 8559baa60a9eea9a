package app.videoinfo;

/** When a resolved video info was stored in the cache. */
public class CacheInfo {
    public long updateTime;

    /**
     * Stores updateTime as given; nothing converts or checks it.
     */
    public CacheInfo(long updateTime) {
        this.updateTime = updateTime;
    }
}
