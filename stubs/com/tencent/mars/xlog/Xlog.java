/*
 * Imitates the Mars appender in plain Java. No native library is loaded, and the level, mode,
 * cache directory and public key passed to open are ignored, so no line is dropped for its level.
 */
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the Mars xlog appender (com.tencent.mars.xlog): only the members the app calls.
 * Lines are kept in memory and written as text to "logDir/prefix_yyyyMMdd.xlog" on flush (or
 * when 16 KB are pending); a file that would pass the maximum size is continued in
 * "prefix_yyyyMMdd_1.xlog", "_2" and so on. With the console open, lines also go to logcat.
 */
public class Xlog {
    private static final String LEVELS = "VDIWEF";
    private static final int PENDING_LIMIT = 16 * 1024;

    private static String logDir;
    private static String prefix;
    private static long maxFileSize;
    private static boolean console;
    private static final StringBuilder pending = new StringBuilder();

    public static class XLoggerInfo {
        public int level;
        public String tag;
        public String s_tag;
        public String t_tag;
        public int pid;
        public long tid;
        public long maintid;
        public String t_name;
    }

    public static synchronized void open(boolean isLoadLib, int level, int mode, String cacheDir, String logDir,
                                         String namePrefix, String pubKey) {
        Xlog.logDir = logDir;
        Xlog.prefix = namePrefix;
        new File(logDir).mkdirs();
    }

    /**
     * The instance argument is ignored, so the size applies to the one shared appender, not to the
     * instance named.
     */
    public void setMaxFileSize(long instance, long size) {
        maxFileSize = size;
    }

    /**
     * The instance argument is ignored here as well.
     */
    public void setConsoleLogOpen(long instance, boolean open) {
        console = open;
    }

    public static void logWrite(XLoggerInfo info, String log) {
        logWrite3(0, info.level, info.tag, info.s_tag, info.t_tag, info.t_name, info.pid, info.tid, info.maintid,
                System.currentTimeMillis(), log);
    }

    public static void logWrite3(long instance, int level, String tag, String sTag, String tTag, String threadName,
                                 int pid, long tid, long mainTid, long timeMillis, String log) {
        if (logDir == null) {
            throw new IllegalStateException("xlog is not open");
        }
        char letter = LEVELS.charAt(Math.max(0, Math.min(level, LEVELS.length() - 1)));
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(timeMillis));
        StringBuilder line = new StringBuilder().append('[').append(letter).append("][").append(time).append("][")
                .append(pid).append(", ").append(tid).append(tid == mainTid ? "*" : "").append("][").append(tag).append(']');
        if (sTag != null) {
            line.append('[').append(sTag).append(']');
        }
        if (tTag != null) {
            line.append('[').append(tTag).append(']');
        }
        line.append(' ').append(log).append('\n');
        if (console) {
            android.util.Log.println(Math.max(2, Math.min(level + 2, 7)), String.valueOf(tag), log);
        }
        synchronized (Xlog.class) {
            pending.append(line);
            if (pending.length() >= PENDING_LIMIT) {
                writePending();
            }
        }
    }

    /**
     * The isSync flag is ignored: pending lines are always written at once, on the calling thread.
     */
    public void appenderFlush(long instance, boolean isSync) {
        synchronized (Xlog.class) {
            writePending();
        }
    }

    public void appenderClose() {
        synchronized (Xlog.class) {
            writePending();
            logDir = null;
        }
    }

    private static void writePending() {
        if (logDir == null || pending.length() == 0) {
            return;
        }
        byte[] bytes = pending.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
        pending.setLength(0);
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        int offset = 0;
        int index = 0;
        while (offset < bytes.length) {
            File file = new File(logDir, prefix + "_" + day + (index == 0 ? "" : "_" + index) + ".xlog");
            long room = maxFileSize > 0 ? maxFileSize - file.length() : Long.MAX_VALUE;
            if (room <= 0) {
                index++;
                continue;
            }
            int count = (int) Math.min(room, bytes.length - offset);
            try (FileOutputStream out = new FileOutputStream(file, true)) {
                out.write(bytes, offset, count);
            } catch (IOException e) {
                return;
            }
            offset += count;
        }
    }
}
