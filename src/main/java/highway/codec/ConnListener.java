package highway.codec;

/**
 * The connection a codec decodes for; told when the received bytes are no valid frame.
 */
public interface ConnListener {
    /**
     * code says why the received bytes were rejected as a frame.
     */
    void onDecodeInvalidData(int code);
}
