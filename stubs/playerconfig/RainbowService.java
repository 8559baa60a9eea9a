// Stand-in for the player SDK's remote-config (Rainbow) request: the app names no config server, so it
// logs the key and sends nothing.
package playerconfig;

import logging.Logger;

/** The remote config request. The app names no config server, so nothing is sent. */
public class RainbowService {
    public void request(String key, RainbowCallback callback) {
        Logger.info("ConfigManager", "no config server for " + key);
    }
}
