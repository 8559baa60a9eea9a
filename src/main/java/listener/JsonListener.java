package listener;

/**
 * Gets the body parsed as JSON (JsonResponse).
 */
public interface JsonListener extends TransportListener {
}
