package callback;

/** The end of a video-info request: errType 0 on success. */
public interface ResultCallback {
    /**
     * id is the session's id. uniqueId is the video's vodId on success and empty otherwise.
     */
    void onResult(int errType, int errCode, String errMsg, int id, String uniqueId);
}
