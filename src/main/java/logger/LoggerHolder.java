package logger;

import com.tencent.tddiag.protocol.LoggerAdapter;

/**
 * The diagnosis SDK's logger, set by TDosDiagnoseCore.init; while unset the SDK logs to logcat.
 */
public class LoggerHolder {
    /**
     * One logger for the whole process; a later assignment replaces it for every caller.
     */
    public static LoggerAdapter logger;
}
