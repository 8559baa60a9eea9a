/*
 * Lets Logger write to different sinks through one contract: plain and multi-tag logging,
 * flushing, packaging logs into a stream, and shutdown.
 */
package com.tencent.qqlive.log;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * A log sink behind Logger: logcat or xlog files.
 */
public interface ILogger {
    void flush();

    void log(String tag, String msg, int level);

    void log(String tag, String sTag, String tTag, String msg, int level);

    void packageLog(OutputStream outputStream, boolean isUploadLogcat, long limitSize, List<File> appendFileList) throws IOException;

    void quit();

    boolean syncFlush(long timeout);
}
