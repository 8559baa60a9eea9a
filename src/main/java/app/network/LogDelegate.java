/*
 * Logging sink with error, info and warning levels, used through LogFacade.
 */
package app.network;

public interface LogDelegate {

    void logError(String tag, String msg, Throwable t);

    void logInfo(String tag, String msg);

    void logWarning(String tag, String msg);
}
