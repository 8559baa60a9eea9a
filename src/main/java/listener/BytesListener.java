package listener;

/**
 * Gets raw bytes (ByteArrayResponse).
 */
public interface BytesListener extends TransportListener {
}
