package uploadlog;

import logging.LogListener;

/**
 * The log listener of the upload service, set when the Flutter plugin attaches.
 */
public class UploadLogConfig {
    /**
     * One listener for the whole process; null before the plugin attaches.
     */
    public static LogListener logger;
}
