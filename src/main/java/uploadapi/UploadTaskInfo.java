/*
 * Read-only view of one upload task; progress is uploaded bytes against file size, and checksum
 * and MD5 come as byte arrays.
 */
package uploadapi;

import java.util.List;

/**
 * An upload task as the upload service reports it.
 */
public interface UploadTaskInfo {
    String getTaskKey();

    String getGroupKey();

    String getFilePath();

    int getState();

    long getUploadedBytes();

    long getFileSize();

    List<String> getUploadUrls();

    long getSpeed();

    byte[] getChecksum();

    String getVid();

    byte[] getFileMd5();

    int getErrorCode();
}
