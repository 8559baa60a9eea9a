/*
 * Deletes each file the walker hands it. It first asks the throttler to sleep when work has run
 * past a threshold since the last pause. The subclass must be a CacheCleanupCallback, or the cast
 * below throws; its keep fields decide which file survives.
 */
package io.pelvivik;

import java.io.File;

import storage.FileUtils.CacheCleanupCallback;

@SuppressWarnings("Rawtypes")
public abstract class FileDeleteCallback implements EntryCallback {


    public FileDeleteCallback(long minAge, long pauseTime) {
        // The threshold never drops below 100 ms: 20 becomes 100.
        minAgeMillis = minAge < 100 ? 100 : minAge;
        this.pauseMillis = pauseTime;
    }

    public long minAgeMillis;
    public long pauseMillis;


    @SuppressWarnings("ResultOfMethodCallIgnored")
    @Override
    public void onEntry(Throttler throttler, Object obj, long pauseTime) {

        final File file = (File) obj;

        if (pauseTime > minAgeMillis) {
            throttler.pause(pauseMillis);
        }

        CacheCleanupCallback callback = (CacheCleanupCallback) this;
        //指定保留的文件
        if (file.equals(callback.keepFile) && !callback.keepAll) {
            return;
        }

        file.delete();
    }
}
