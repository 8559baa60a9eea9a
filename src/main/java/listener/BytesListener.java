package listener;

/**
 * Gets the body parsed as JSON (JsonResponse).
 */
public interface BytesListener extends TransportListener {
}
