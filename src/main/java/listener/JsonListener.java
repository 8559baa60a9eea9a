package listener;

/**
 * Gets raw bytes (ByteArrayResponse).
 */
public interface JsonListener extends TransportListener {
}
