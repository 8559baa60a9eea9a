package listener;

/**
 * Gets the body as bytes (BinaryResponse).
 */
public interface ObjectListener extends TransportListener {
}
