package options;

/**
 * Options handed to the app's logger (app.upload2.LoggerHolder), which keeps none of them.
 */
public class LoggerOptions {
}
