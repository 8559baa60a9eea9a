/*
 * Writes log records through the mars Xlog library into files named from the configured prefix and
 * a suffix taken from the current process name. Construction runs init either inline or, when
 * isAsyncInit was set beforehand, on a single worker thread. Until init finishes, records are
 * parked in mUnWriteTask and replayed afterwards. log writes on the caller's thread unless async
 * writing is on, in which case records go to that same single-thread executor. Any Throwable from
 * Xlog is swallowed and only recorded in isXLogException.
 */
package com.tencent.qqlive.log;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.mars.xlog.Xlog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 基于mars xlog实现的日志组件
 *
 */
class XLogger implements ILogger {

    /**
     * Per-file size limit handed to setMaxFileSize: 512 * 1024 = 524288 bytes.
     */
    private static final int LOG_FILE_SIZE = 512 * 1024;
    private final static String TAG = "QQLiveXLogger";
    private String PROCCESS_SUFFIX;

    //是否异步初始化
    private static boolean isAsyncInit = false;
    private int mProcessId;
    private long mMainTid;
    private Xlog mXlogImpl;

    /**
     * Set instead of throwing whenever an Xlog call fails; nothing here resets it.
     */
    private volatile boolean isXLogException;

    private volatile boolean isAsyncWrite = false;
    private volatile boolean isInited = false;
    private final ConcurrentLinkedQueue<Runnable> mUnWriteTask = new ConcurrentLinkedQueue<Runnable>();
    /**
     * One worker with an unbounded queue, so submissions are rejected only after shutdownNow, and
     * tasks run in submission order.
     */
    private final ThreadPoolExecutor mSingleExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r,"log-async-write");
        }
    });

    public void init(){
        Context context = LoggerConfig.getContext();
        String processName = "";

        if (context != null) {
            boolean foundPID = false;
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
            if (procs != null) {
                for (ActivityManager.RunningAppProcessInfo info : procs) {
                    if (info.pid == pid) {
                        processName = info.processName;
                        if(processName!=null){
                            foundPID = true;
                        }
                        break;
                    }
                }
            }
            // A pid match whose name is null counts as not found.
            if(!foundPID) {
                processName="";
            }
        }


        // Fallback when there is no context or no name was found: the first line of
        // /proc/<pid>/cmdline, trimmed.
        if (processName.length() == 0) {

            BufferedReader r = null;
            try {
                File f = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
                r = new BufferedReader(new FileReader(f));
                String processNameTemp = r.readLine();
                if (!TextUtils.isEmpty(processNameTemp)) {
                    processNameTemp = processNameTemp.trim();
                    processName = processNameTemp;
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            } finally {
                if (r != null) {
                    try {
                        r.close();
                    } catch (Exception e) {
                    }
                }
            }
        }
        String proccessSuffix = "";
        // Derives the file suffix. An empty name gives "PID" plus the pid, which works because the
        // constructor sets mProcessId before calling init. A name like "com.app" gives "", and
        // "com.app:push" gives "push", the text after the last colon.
        if (TextUtils.isEmpty(processName)) {
            proccessSuffix = "PID" + mProcessId;
            PROCCESS_SUFFIX=proccessSuffix;
        } else {
            String[] pns = processName.split(":");
            if (pns == null || pns.length < 2) {
                proccessSuffix = "";
                PROCCESS_SUFFIX=proccessSuffix;
            } else {
                proccessSuffix = pns[pns.length - 1];
                PROCCESS_SUFFIX=proccessSuffix;
            }

        }

        try {
            // An underscore is added only when a suffix exists, giving for example QQLiveLog_push
            // or plain QQLiveLog; the folder getters resolve the folders here if they are still
            // unset.
            Xlog.open(true, 1, 0, LoggerConfig.getCacheLogFolder(), LoggerConfig.getLogFolder(),
                    LoggerConfig.getLogFilePrefix() + (PROCCESS_SUFFIX.length() > 0 ? "_" : "") + PROCCESS_SUFFIX, "");
            mXlogImpl = new Xlog();
            mXlogImpl.setMaxFileSize(0, LOG_FILE_SIZE);
            // Logcat mirroring is read only once, here, so a later setWriteToLogcat call does not
            // change this instance.
            mXlogImpl.setConsoleLogOpen(0, LoggerConfig.isWriteToLogcat());
        } catch (Throwable t) {
            isXLogException = true;
        }
        android.util.Log.e(TAG,"new:"+processName+","+PROCCESS_SUFFIX);
        // Set even when opening failed, so queued and later records still run, and their Xlog
        // failures only set isXLogException.
        isInited = true;
    }

    public XLogger() {
        // Rejection happens once the crash handler has shut the executor down; turning
        // isAsyncWrite off then sends later records down the synchronous path.
        mSingleExecutor.setRejectedExecutionHandler(new RejectedExecutionHandler() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                isAsyncWrite = false;
            }
        });
        mProcessId = android.os.Process.myPid();
        // Id of the main thread, written with every record.
        mMainTid = Looper.getMainLooper().getThread().getId();
        // Init and the replay run as one task on the executor's only thread, so any async write
        // submitted after isInited turns true waits behind them.
        if(isAsyncInit){
            mSingleExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    init();
                    flushUnWriteTask();
                }
            });

        }else{
            init();
        }
    }

    private void asyncWrite(final String tag, final String s_tag, final String t_tag, final String log, final int level) {
        // Thread identity and time are captured on the caller so the record keeps them when it is
        // written later on the worker thread.
        final Thread currentThread = Thread.currentThread();
        final long tid = currentThread.getId();
        final String tName = currentThread.getName();
        final long time = System.currentTimeMillis();
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    Xlog.logWrite3(0, level, tag, s_tag, t_tag, tName, mProcessId, tid, mMainTid, time, log);
                } catch (Throwable t) {
                    isXLogException = true;
                }
            }
        };
        // Before init completes, tasks wait in mUnWriteTask for flushUnWriteTask rather than going
        // to the executor.
        if (!isInited) {
            mUnWriteTask.offer(task);
        } else {
            mSingleExecutor.submit(task);
        }
    }

    @Override
    public void flush() {
        try {
            // Non-blocking flush, unlike syncFlush; if opening failed, mXlogImpl is null and the
            // resulting exception is caught like any other.
            mXlogImpl.appenderFlush(0, false);
        } catch (Throwable t) {
            isXLogException = true;
        }
    }

    public boolean isAsyncWrite() {
        return isAsyncWrite;
    }

    public boolean isXLogException() {
        return isXLogException;
    }

    @Override
    public void log(String tag, String log, int level) {
        log(tag, null, null, log, level);
    }

    @Override
    public void log(final String tag, final String s_tag, final String t_tag, final String log, final int level) {
        if (isAsyncWrite) {
            asyncWrite(tag, s_tag, t_tag, log, level);
            return;
        }
        // Thread id and name are read when the task runs: inline this is the caller, but a task
        // replayed after async init reports the worker thread.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                try {
                    Xlog.XLoggerInfo info = new Xlog.XLoggerInfo();
                    info.level = level;
                    info.tag = tag;
                    info.s_tag = s_tag;
                    info.t_tag = t_tag;
                    info.pid = mProcessId;
                    info.maintid = mMainTid;
                    Thread currentThread = Thread.currentThread();
                    info.tid = currentThread.getId();
                    info.t_name = currentThread.getName();
                    Xlog.logWrite(info, log);
                } catch (Throwable th) {
                    isXLogException = true;
                }
            }
        };
        if (!isInited) {
            mUnWriteTask.offer(task);
        } else {
            task.run();
        }
    }

    @Override
    public void packageLog(OutputStream outputStream, boolean append, long maxLength,
                           List<File> dirs) throws IOException {
        // Newest .xlog files first; the list is null when the folder is missing or cannot be
        // listed.
        List<File> foundFile = selectLatestLogFile(LoggerConfig.getLogFolder());
        LogUtils.writeLogPackage(outputStream, append, foundFile, maxLength, dirs);
    }

    @Override
    public void quit() {
        try {
            mXlogImpl.appenderClose();
        } catch (Throwable t) {
            isXLogException = true;
        }
    }

    /**
     * 是否需要异步写日志。
     * <p>
     * 默认为false。
     */
    public void setAsyncWrite(boolean asyncWrite) {
        isAsyncWrite = asyncWrite;
        // Each call with true wraps whatever default handler is current at that moment.
        if (isAsyncWrite) {
            configUncaughtExceptionHandler();
        }
    }

    @Override
    public boolean syncFlush(long timeout) {
        try {
            // Blocking flush; the timeout argument is not used, and the result is true even when
            // the flush threw.
            mXlogImpl.appenderFlush(0, true);
        } catch (Throwable t) {
            isXLogException = true;
        }
        return true;
    }

    private void configUncaughtExceptionHandler() {
        // Captured so the crash still reaches the handler that was installed earlier.
        final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                logRemainTaskBeforeCrash();
                if (previousHandler != null) {
                    previousHandler.uncaughtException(t, e);
                }
            }
        });
    }

    private void flushUnWriteTask() {
        // Runs parked tasks in insertion order on the calling thread, iterating the queue without
        // removing entries.
        if (mUnWriteTask.isEmpty()) {
            return;
        }
        for (Runnable task : mUnWriteTask) {
            task.run();
        }
    }

    public static boolean isIsAsyncInit() {
        return isAsyncInit;
    }

    /**
     * 在Unhandled的Exception发生时可以调用，将未写的log写入缓存或硬盘
     */
    private void logRemainTaskBeforeCrash() {

        // shutdownNow stops the worker and returns the records not yet written, which then run on
        // the crashing thread before a blocking flush; any later submission is rejected.
        List<Runnable> remainTasks = mSingleExecutor.shutdownNow();
        if (remainTasks != null) {
            for (Runnable remainTask : remainTasks) {
                remainTask.run();
            }
            syncFlush(500L);
        }
    }

    /**
     * Lists the .xlog files directly in logDir, sorted newest first, or returns null if the
     * directory does not exist or listing fails.
     */
    private static List<File> selectLatestLogFile(String logDir) {
        File dir = new File(logDir);
        if (dir.exists()) {
            File[] foundFiles = dir.listFiles(FILE_NAME_FILTER);
            if (foundFiles != null) {
                Arrays.sort(foundFiles, FILEMODIFYTIMECOMPARETOR);
                return Arrays.asList(foundFiles);
            }
        }
        return null;
    }

    public static void setIsAsyncInit(boolean isAsyncInit) {
        XLogger.isAsyncInit = isAsyncInit;
    }

    private static final Comparator<File> FILEMODIFYTIMECOMPARETOR = new Comparator<File>() {
        @Override
        public int compare(File f1, File f2) {
            // Compares the sign of the long difference instead of casting it to int, so large time
            // gaps cannot overflow; for example, times 2000 and 1000 give -1, which puts the newer
            // file first.
            if (f1.lastModified() - f2.lastModified() > 0) {
                return -1;
            } else if (f1.lastModified() - f2.lastModified() < 0) {
                return 1;
            }
            return 0;
        }
    };

    private static final FilenameFilter FILE_NAME_FILTER = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String filename) {
            // Only files with the .xlog extension are selected for packaging.
            if (filename.endsWith(".xlog")) {
                return true;
            }
            return false;
        }
    };
}
