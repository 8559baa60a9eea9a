package transfer;

import java.util.List;

/**
 * The per-task callback an upload is submitted with (UploadFile.extInfo): the transaction reports
 * its start, its server session key (what a resume is looked up by), progress and the end.
 */
public interface ServerConfig {
    /**
     * Reported first; transId names the transaction the later calls belong to.
     */
    void onStarted(int transId);

    void onSessionKey(byte[] sessionKey);

    void onProgress(long uploadedBytes, long fileSize, long speed);

    void onSuccess(String vid, List<String> urls, byte[] response);

    void onFailed(int errorCode, byte[] response);
}
