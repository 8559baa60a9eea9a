package transport;

/**
 * What a request reports its sending and its answer to.
 */
public interface ResponseCallback {
    /**
     * Called once when the request fails. SendCallback also cancels its timeout there.
     */
    void onError(ErrorResult error);
}
