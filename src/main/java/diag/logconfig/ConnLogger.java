package diag.logconfig;

import log.LoggerHolder;

/**
 * Trace of the upload connections' life (open, close, errors).
 */
public class ConnLogger {
    public static void log(String msg) {
        // All connection traces share the BDH_CONN tag at info level.
        LoggerHolder.info("BDH_CONN", msg);
    }
}
