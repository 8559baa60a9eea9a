/*
 * Front end over the underlying Logger. setConfig pushes a LogConfig into Logger and LoggerConfig
 * and keeps it and the application context in statics. The level methods write through Logger and,
 * when enabled, hand the tags and message to LogDispatcher. Helpers build messages from
 * exceptions, format templates without throwing and pick a log directory.
 */
package com.tencent.qqlive.modules.vb.log;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqlive.log.Logger;
import com.tencent.qqlive.log.LoggerConfig;

import java.io.File;

public class VbLogger {
    public static LogConfig config;
    public static Context appContext;

    private VbLogger() {
    }

    public static class VbLoggerHolder {
        public static VbLogger instance = new VbLogger();
    }

    /**
     * An empty directory name is passed on as null rather than an empty string. The async-init
     * flag is given to Logger before initLogger runs, and async writing is set on the instance
     * afterwards.
     */
    public static void setConfig(LogConfig config) {
        VbLogger.config = config;
        String logDirPath = config.logDirName;
        if(TextUtils.isEmpty(logDirPath)) {
            logDirPath = null;
        }
        appContext = config.application;
        Logger.setAsyncInit(config.asyncInit);
        LoggerConfig.initLogger(config.application, logDirPath)
                .setLogFilePrefix(config.logFilePrefix)
                .setWriteToLogcat(config.writeToLogcat)
                .setDebug(config.writeToLogcat);
        Logger.getInstance().setAsyncWrite(config.asyncWrite);
    }

    /**
     * Debug and verbose are dropped entirely when a config exists with writeToLogcat off; with no
     * config they still log but never dispatch.
     */
    public void debug(String tag, String msg) {
        if (config != null && !config.writeToLogcat) return;
        Logger.getInstance().log(null, tag, msg, 1);
        if (config != null && config.dispatchToListeners) {
            LogDispatcher.dispatch(new String[]{tag}, msg);
        }
    }

    public void verbose(String tag, String msg) {
        if (config != null && !config.writeToLogcat) return;
        Logger.getInstance().log(null, tag, msg, 0);
        if (config != null && config.dispatchToListeners) {
            LogDispatcher.dispatch(new String[]{tag}, msg);
        }
    }

    /**
     * Info, warn and error always log, passing levels 2, 3 and 4 (against 0 for verbose and 1 for
     * debug). They dispatch only when both writeToLogcat and dispatchToListeners are set.
     */
    public void info(String tag, String msg) {
        Logger.getInstance().log(null, tag, msg, 2);
        if (config != null && config.writeToLogcat && config.dispatchToListeners) {
            LogDispatcher.dispatch(new String[]{tag}, msg);
        }
    }

    /**
     * Tags are split into three slots, so a null tag logs with three null tags.
     */
    public void infoTagged(LogTag tag, String msg) {
        String[] a3Tags = LogUtils.splitTags(tag);

        Logger.getInstance().log(a3Tags[0], a3Tags[1], a3Tags[2], msg, 2);
        if (config != null && config.writeToLogcat && config.dispatchToListeners) {
            LogDispatcher.dispatch(a3Tags, msg);
        }
    }

    public void warn(String tag, String msg) {
        Logger.getInstance().log(null, tag, msg, 3);
        if (config != null && config.writeToLogcat && config.dispatchToListeners) {
            LogDispatcher.dispatch(new String[]{tag}, msg);
        }
    }

    public void error(String tag, String msg) {
        Logger.getInstance().log(null, tag, msg, 4);
        if (config != null && config.writeToLogcat && config.dispatchToListeners) {
            LogDispatcher.dispatch(new String[]{tag}, msg);
        }
    }

    /**
     * Either part may be missing: a message alone is returned as is, an exception alone returns
     * its stack trace, both are joined with a newline, and neither gives an empty string.
     */
    public String buildMessage(Throwable e, String message) {
        if (e == null && TextUtils.isEmpty(message)) {
            return "";
        }
        if (TextUtils.isEmpty(message)) {
            return Log.getStackTraceString(e);
        }
        if (e == null) {
            return message;
        }
        return message + "\n" + Log.getStackTraceString(e);
    }

    /**
     * On a bad template or bad arguments, the template and each argument are logged as an error
     * with the exception. An empty string is then returned, the same as for an empty template.
     */
    public final String format(String fmt, Object... args) {
        if (!TextUtils.isEmpty(fmt)) {
            try {
                return String.format(fmt, args);
            } catch (Throwable e) {
                StringBuilder sb = new StringBuilder();
                sb.append("异常字符串模板:");
                sb.append(fmt);
                sb.append("\n");
                sb.append("异常模板参数：");
                int length = args.length;
                for (int i = 0; i < length; i++) {
                    sb.append(args[i] != null ? args[i].toString() : "null");
                    if (i < length - 1) {
                        sb.append(",");
                    }
                }
                sb.append("\n");
                error("VBLog", buildMessage(e, sb.toString()));
            }
        }
        return "";
    }

    public final void deleteRecursively(File file) {
        if (file.exists()) {
            if (file.isDirectory()) {
                for (File child : file.listFiles()) {
                    deleteRecursively(child);
                }
            } else {
                file.delete();
            }
        }
    }

    /**
     * Below Android Q with mounted external storage, a fixed folder on external storage is used.
     * Otherwise the app's files directory is used, which needs setConfig to have set appContext
     * first.
     */
    public final String getLogDirPath() {
        String appLogDir = null;
        // 优先使用外部空间存储日志
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            appLogDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tencent/qqlive/logzip";
        }

        // 否则使用应用内部目录
        else {
            appLogDir = appContext.getFilesDir().getAbsolutePath();
        }
        return appLogDir;
    }
}
