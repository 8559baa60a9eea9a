package video.upload;

/**
 * The PB service's common config (app keys and ids, default refresh-token request); its getters
 * are read from the implementing class (app.ui.RejectPolicy mode 5).
 */
public interface AppConfig {
}
