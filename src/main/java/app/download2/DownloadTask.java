/*
 * Read-only accessors for a download task's name, URL, file path, data, MD5, segments, state,
 * progress, error code and start time.
 */
package app.download2;

import java.util.List;

public interface DownloadTask {

    int getErrorCode();

    String getMd5();

    List<String> getSegments();

    byte[] getData();

    byte[] getChunk();

    String getName();

    String getFilePath();

    String getUrl();

    int getState();

    long getDownloadedBytes();

    long getTotalBytes();

    long getStartTime();
}
