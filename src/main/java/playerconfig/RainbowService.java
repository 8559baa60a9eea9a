package playerconfig;

import logging.Logger;

/** The remote config request. The app names no config server, so nothing is sent. */
public class RainbowService {
    public void request(String key, RainbowCallback callback) {
        Logger.info("ConfigManager", "no config server for " + key);
    }
}
