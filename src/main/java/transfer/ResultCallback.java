package transfer;

/**
 * The upload SDK's app-wide listener, kept in config.ConfigCenter.resultListener.
 */
public interface ResultCallback {
}
