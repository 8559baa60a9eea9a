package listener;

/**
 * Gets the body as text (StringResponse).
 */
public interface StringListener extends TransportListener {
}
