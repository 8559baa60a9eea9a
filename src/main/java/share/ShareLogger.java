package share;

/**
 * The share SDK's log target (view.Logger2.shareLogger).
 */
public interface ShareLogger {
}
