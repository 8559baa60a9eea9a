/*
 * Builds a log package through Logger.packageLog, either synchronously into a caller's stream or
 * asynchronously on the shared IO executor. The async path buffers the whole package in memory and
 * then passes the callback either the bytes with a null error, or a null array with the thrown
 * error. getLogcat separately captures the current logcat buffer as text by running the logcat
 * command.
 */
package com.tencent.qqlive.log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.List;
import java.util.Objects;

import app.utils.ThreadPoolManager;

/**
 * 该类主要用于获取日志包。
 */
public class LogPackager {

    /**
     * 获取日志包
     *
     * @param logPackageCallback 回调函数。
     * @param getLogCat 是否获取Logcat。
     * @param maxSize 最多获取的日志包大小。
     * @param files 额外的日志文件。
     */
    public static void getLogPackage(LogPackageCallback logPackageCallback, final boolean getLogCat, long maxSize, final List<File> files) {
        // With no callback there is nowhere to deliver a result, so no task is queued.
        if (logPackageCallback == null) {
            return;
        }
        final LogPackageCallback receiver = logPackageCallback;
        final long maxLength = maxSize;
        ThreadPoolManager manager = ThreadPoolManager.InstanceHolder.instance;
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    LogPackager.writeLogPackage(stream, getLogCat, maxLength, files);
                    receiver.onGetLogPackage(stream.toByteArray(), null);
                } catch (Throwable e) {
                    // Any Throwable raised while packaging reaches the callback with a null byte
                    // array instead of being lost on the pool thread.
                    receiver.onGetLogPackage(null, e);
                }
            }
        };
        // The holder instance is only checked for null; the task is submitted to the static
        // ioExecutor.
        Objects.requireNonNull(manager);
        // An OutOfMemoryError while submitting is swallowed after requesting garbage collection,
        // so the task is dropped and the callback never runs.
        try {
            ThreadPoolManager.ioExecutor.execute(task);
        } catch (OutOfMemoryError e) {
            System.gc();
        }
    }

    /**
     * 获取日志包
     *
     * @param logPackageCallback 回调函数。
     * @param getLogCat 是否获取Logcat。
     */
    public static void getLogPackage(LogPackageCallback logPackageCallback, boolean getLogCat) {
        // The default limit evaluates to 3 * 2 * 1024 * 1024 = 6,291,456 bytes, and no extra files
        // are added.
        getLogPackage(logPackageCallback, getLogCat, DEFAULT_MAX_LOG_PACKAGE_SIZE, null);
    }

    /**
     * 获取日志。
     *
     * @param showTime 是否使用 threadtime 格式（否则使用 time 格式）。
     * @return logcat 输出的日志。
     * @throws IOException IO异常。
     */
    public static String getLogcat(boolean showTime) throws IOException {
        // With showTime true the command becomes "logcat -d -v threadtime", otherwise "logcat -d
        // -v time"; -d dumps the current buffer and exits, which lets the read loop reach end of
        // stream.
        String option = "logcat -d";
        if (showTime) {
            option += " -v threadtime";
        } else {
            option += " -v time";
        }
        Process process = Runtime.getRuntime().exec(option);
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(process.getInputStream()));
        StringBuilder log = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            log.append(line).append("\n");
        }
        reader.close();
        return log.toString();
    }

    /**
     * 写入日志包。
     *
     * @param outputStream 输出流。
     * @param getLogCat 是否获取Logcat。
     * @throws IOException IO异常。
     */
    public static void writeLogPackage(OutputStream outputStream, boolean getLogCat) throws IOException {
        writeLogPackage(outputStream, getLogCat, DEFAULT_MAX_LOG_PACKAGE_SIZE, null);
    }

    /**
     * 写入日志包。
     *
     * @param outputStream 输出流。
     * @param getLogCat    是否获取Logcat。
     * @param maxSize      最多获取的日志包大小。
     * @param files        额外的日志文件。
     * @throws IOException IO异常。
     */
    public static void writeLogPackage(OutputStream outputStream, boolean getLogCat, long maxSize, List<File> files) throws IOException {
        Logger logger = Logger.getInstance();
        logger.packageLog(outputStream, getLogCat, maxSize, files);
    }

    // 默认日志包大小(6M)
    public static final long DEFAULT_MAX_LOG_PACKAGE_SIZE = 3 * 2 * 1024 * 1024;

    public interface LogPackageCallback {
        /**
         * In calls made by getLogPackage, exactly one of zippedBytes and e is non-null.
         */
        void onGetLogPackage(byte[] zippedBytes, Throwable e);
    }

}
