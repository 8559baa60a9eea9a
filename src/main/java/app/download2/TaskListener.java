/*
 * Reports that a download task finished, either successfully or with an error code.
 */
package app.download2;

public interface TaskListener {

    void onTaskSucceeded(DownloadTask task);

    void onTaskError(int code, DownloadTask task);
}
