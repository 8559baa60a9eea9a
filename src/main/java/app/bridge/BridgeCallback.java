package app.bridge;

/**
 * A JS bridge handler registered by name (app.util.BitmapEditor.registerCallback).
 */
public interface BridgeCallback {
}
