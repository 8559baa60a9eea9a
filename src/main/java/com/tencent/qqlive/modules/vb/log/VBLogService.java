/*
 * Implements logging by writing either through the VbLogger singleton or straight to
 * Logger.getInstance(), depending on the overload. The constructor runs LogUtils.init under a
 * class lock and then takes the VbLogger instance. Three-tag and most LogTag overloads call
 * Logger.log with a level from 0 for v up to 4 for e. They then may hand the tags and message to
 * LogDispatcher when VbLogger.config allows. Single-tag, format and Throwable overloads go through
 * VbLogger, while the file methods locate, zip, flush and delete log directories.
 */
package com.tencent.qqlive.modules.vb.log;

import com.tencent.qqlive.log.Logger;
import com.tencent.qqlive.log.LoggerConfig;
import com.tencent.raft.raftannotation.RServiceImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * VB 日志能力服务
 */
@RServiceImpl(bindInterface = IVBLogService.class)
public class VBLogService implements IVBLogService {

    private static final String DEFAULT_FILE_PREFIX = "QQLiveLog";
    /**
     * Set once from VbLoggerHolder.instance; the format, buildMessage, path and delete helpers
     * used below all come from it.
     */
    private VbLogger mVBLog;

    public VBLogService() {
        // Uses an empty log directory path and turns writeToLogcat off.
        this("", false);
    }

    public VBLogService(String logDirPath, boolean writeToLogcat) {
        // Each construction re-runs init, and the LogUtils.class lock keeps concurrent
        // constructions from running it at once.
        synchronized (LogUtils.class) {
            LogUtils.init(logDirPath, DEFAULT_FILE_PREFIX, writeToLogcat,
                    null, null, false,
                    false,false,
                    null);
        }
        mVBLog = VbLogger.VbLoggerHolder.instance;
    }

    @Override
    public void v(String tag, String message) {
        mVBLog.verbose(tag, message);
    }

    @Override
    public void v(LogTag tag, String message) {
        LogConfig config = VbLogger.config;
        // With no config present, verbose LogTag logs are still written; when a config exists,
        // writeToLogcat gates them.
        if (config == null || config.writeToLogcat) {
            // splitTags must return at least three entries, which become the three Logger tags and
            // the dispatched array.
            String[] tags = LogUtils.splitTags(tag);
            Logger.getInstance().log(tags[0], tags[1], tags[2], message, 0);
            // Config is read again, so dispatch follows the config current at this point; if none
            // exists now, nothing is dispatched.
            LogConfig currentConfig = VbLogger.config;
            if (currentConfig != null && currentConfig.dispatchToListeners) {
                LogDispatcher.dispatch(tags, message);
            }
        }
    }

    @Override
    public void v(String tag1, String tag2, String tag3, String message) {
        // Writes before any config check, so this form logs at level 0 even when writeToLogcat is
        // false; dispatch needs a config with both flags true.
        Logger.getInstance().log(tag1, tag2, tag3, message, 0);
        LogConfig config = VbLogger.config;
        if (config != null && config.writeToLogcat && config.dispatchToListeners) {
            LogDispatcher.dispatch(new String[]{tag1, tag2, tag3}, message);
        }
    }

    @Override
    public void vf(String tag, String message, Object... messageFormatParams) {
        // A null message drops the call silently; otherwise VbLogger.format merges the params into
        // it first.
        if (message != null) {
            mVBLog.verbose(tag, mVBLog.format(message, messageFormatParams));
        }
    }

    @Override
    public void d(String tag, String message) {
        mVBLog.debug(tag, message);
    }

    @Override
    public void d(LogTag tag, String message) {
        LogConfig config = VbLogger.config;
        // Same gating as the verbose LogTag form, at level 1.
        if (config == null || config.writeToLogcat) {
            String[] tags = LogUtils.splitTags(tag);
            Logger.getInstance().log(tags[0], tags[1], tags[2], message, 1);
            LogConfig currentConfig = VbLogger.config;
            if (currentConfig != null && currentConfig.dispatchToListeners) {
                LogDispatcher.dispatch(tags, message);
            }
        }
    }

    @Override
    public void d(String tag1, String tag2, String tag3, String message) {
        Logger.getInstance().log(tag1, tag2, tag3, message, 1);
        LogConfig config = VbLogger.config;
        if (config != null && config.writeToLogcat && config.dispatchToListeners) {
            LogDispatcher.dispatch(new String[]{tag1, tag2, tag3}, message);
        }
    }

    @Override
    public void df(String tag, String message, Object... messageFormatParams) {
        if (message != null) {
            mVBLog.debug(tag, mVBLog.format(message, messageFormatParams));
        }
    }

    @Override
    public void i(String tag, String message) {
        mVBLog.info(tag, message);
    }

    @Override
    public void i(String tag1, String tag2, String tag3, String message) {
        Logger.getInstance().log(tag1, tag2, tag3, message, 2);
        LogConfig config = VbLogger.config;
        if (config != null && config.writeToLogcat && config.dispatchToListeners) {
            LogDispatcher.dispatch(new String[]{tag1, tag2, tag3}, message);
        }
    }

    @Override
    public void i(LogTag tag, String message) {
        // Unlike the other LogTag forms, info delegates to VbLogger.infoTagged rather than calling
        // Logger here, so its gating is whatever infoTagged applies.
        mVBLog.infoTagged(tag, message);
    }

    @Override
    public void iff(String tag, String message, Object... messageFormatParams) {
        if (message != null) {
            mVBLog.info(tag, mVBLog.format(message, messageFormatParams));
        }
    }

    @Override
    public void w(String tag, String message) {
        mVBLog.warn(tag, message);
    }

    @Override
    public void w(String tag1, String tag2, String tag3, String message) {
        Logger.getInstance().log(tag1, tag2, tag3, message, 3);
        LogConfig config = VbLogger.config;
        if (config != null && config.writeToLogcat && config.dispatchToListeners) {
            LogDispatcher.dispatch(new String[]{tag1, tag2, tag3}, message);
        }
    }

    @Override
    public void w(LogTag tag, String message) {
        // Warn and error LogTag forms always write, unlike verbose and debug, which skip the write
        // when a config exists with writeToLogcat false.
        String[] tags = LogUtils.splitTags(tag);
        Logger.getInstance().log(tags[0], tags[1], tags[2], message, 3);
        LogConfig config = VbLogger.config;
        if (config != null && config.writeToLogcat && config.dispatchToListeners) {
            LogDispatcher.dispatch(tags, message);
        }
    }

    @Override
    public void wf(String tag, String message, Object... messageFormatParams) {
        if (message != null) {
            mVBLog.warn(tag, mVBLog.format(message, messageFormatParams));
        }
    }

    @Override
    public void e(String tag, String message) {
        mVBLog.error(tag, message);
    }

    @Override
    public void e(String tag1, String tag2, String tag3, String message) {
        Logger.getInstance().log(tag1, tag2, tag3, message, 4);
        LogConfig config = VbLogger.config;
        if (config != null && config.writeToLogcat && config.dispatchToListeners) {
            LogDispatcher.dispatch(new String[]{tag1, tag2, tag3}, message);
        }
    }

    @Override
    public void e(LogTag tag, String message) {
        String[] tags = LogUtils.splitTags(tag);
        Logger.getInstance().log(tags[0], tags[1], tags[2], message, 4);
        LogConfig config = VbLogger.config;
        if (config != null && config.writeToLogcat && config.dispatchToListeners) {
            LogDispatcher.dispatch(tags, message);
        }
    }

    @Override
    public void e(String tag, String message, Throwable t) {
        // VbLogger.buildMessage merges the throwable and message into one string logged at error
        // level.
        mVBLog.error(tag, mVBLog.buildMessage(t, message));
    }

    @Override
    public void e(String tag, Throwable t) {
        mVBLog.error(tag, mVBLog.buildMessage(t, ""));
    }

    @Override
    public void ef(String tag, String message, Object... messageFormatParams) {
        if (message != null) {
            mVBLog.error(tag, mVBLog.format(message, messageFormatParams));
        }
    }

    @Override
    public String getLogFolderPath() {
        // Comes from LoggerConfig, not from VbLogger.getLogDirPath, which is where
        // syncGetLogZipFilePath writes archives.
        return LoggerConfig.getLogFolder();
    }

    @Override
    public String syncGetLogZipFilePath() {
        File zipDir = new File(mVBLog.getLogDirPath());
        // If mkdirs fails, createTempFile below throws, the error is logged and null is returned.
        if (!zipDir.exists()) {
            zipDir.mkdirs();
        }
        // Logger is flushed before packageLog writes the archive into the stream.
        Logger.getInstance().syncFlush(0L);
        String zipFilePath = null;
        FileOutputStream stream = null;
        try {
            // createTempFile picks a new name like log<digits>.zip inside zipDir, so each call
            // creates a separate archive rather than overwriting one.
            File zipFile = File.createTempFile("log", ".zip", zipDir);
            stream = new FileOutputStream(zipFile);
            Logger.getInstance().packageLog(stream, false, 0L, null);
            stream.flush();
            // Set only after packaging and the stream flush succeed; any exception leaves it null,
            // which the caller then receives.
            zipFilePath = zipFile.getAbsolutePath();
        } catch (Exception e) {
            mVBLog.error("VBLog", mVBLog.buildMessage(e, "\u65e5\u5fd7zip\u6587\u4ef6\u6253\u5305\u5931\u8d25"));
        } finally {
            // Close failures are swallowed so they can't turn a successful packaging into an
            // error.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return zipFilePath;
    }

    @Override
    public void clear() {
        String logFolder = LoggerConfig.getLogFolder();
        // Each directory is checked on its own; a null or empty path skips just that delete.
        if (logFolder != null && logFolder.length() > 0) {
            mVBLog.deleteRecursively(new File(logFolder));
        }
        String zipDirPath = mVBLog.getLogDirPath();
        if (zipDirPath != null && zipDirPath.length() > 0) {
            mVBLog.deleteRecursively(new File(zipDirPath));
        }
    }

    @Override
    public boolean syncFlush(long waitProcessTimeout) {
        return Logger.getInstance().syncFlush(waitProcessTimeout);
    }

    @Override
    public void quit() {
        Logger.getInstance().quit();
    }
}
