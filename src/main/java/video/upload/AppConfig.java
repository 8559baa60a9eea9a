package video.upload;

/**
 * The app's common configuration (app ids, keys, token refresh request), as app.ui.RejectPolicy
 * supplies it.
 */
public interface AppConfig {
}
