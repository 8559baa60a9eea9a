/*
 * Declares the logging service, a singleton for all processes. Each of the levels v, d, i, w and e
 * has a single-tag form, a LogTag form, a three-tag form and a varargs format form. The e level
 * adds two Throwable forms. The remaining methods locate, package, clear, flush and shut down the
 * logs.
 */
package com.tencent.qqlive.modules.vb.log;

import com.tencent.raft.raftannotation.RService;

/**
 * VB日志服务
 */
@RService(process = "ALL", scope = "Singleton")
public interface IVBLogService {

    void v(String tag, String message);

    void v(LogTag tag, String message);

    void v(String tag1, String tag2, String tag3, String message);

    void vf(String tag, String message, Object... messageFormatParams);

    void d(String tag, String message);

    void d(LogTag tag, String message);

    void d(String tag1, String tag2, String tag3, String message);

    void df(String tag, String message, Object... messageFormatParams);

    void i(String tag, String message);

    void i(String tag1, String tag2, String tag3, String message);

    void i(LogTag tag, String message);

    /**
     * Named iff because if is a reserved Java keyword.
     */
    void iff(String tag, String message, Object... messageFormatParams);

    void w(String tag, String message);

    void w(String tag1, String tag2, String tag3, String message);

    void w(LogTag tag, String message);

    void wf(String tag, String message, Object... messageFormatParams);

    void e(String tag, String message);

    void e(String tag1, String tag2, String tag3, String message);

    void e(LogTag tag, String message);

    void e(String tag, String message, Throwable t);

    void e(String tag, Throwable t);

    void ef(String tag, String message, Object... messageFormatParams);

    /**
     * 获取日志文件夹路径
     */
    String getLogFolderPath();

    /**
     * In VBLogService this returns null if packaging fails.
     */
    String syncGetLogZipFilePath();

    void clear();

    boolean syncFlush(long waitProcessTimeout);

    void quit();
}
