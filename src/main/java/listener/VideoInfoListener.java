package listener;

/** Told on its handler how a video-info request ended (errType 0: success). */
public interface VideoInfoListener {
    /**
     * Only errType 0 is success; otherwise errCode and errMsg describe the failure.
     */
    void onResult(int errType, int errCode, String errMsg, int id, String uniqueId);
}
