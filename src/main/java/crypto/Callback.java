package crypto;

/** Told of a failure, on the thread of the handler it was posted to. */
public interface Callback {
    /**
     * Receives the error exactly as it was handed to Connection2.
     */
    void onError(Throwable error);
}
