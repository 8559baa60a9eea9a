package app.tracer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日志文件输出参数配置<p>
 * <ul>
 *     <li>提供输出属性设置, 统一持有</li>
 * <ul/>
 */
public class FileLogConfig {
    // Log File Parameters
    public String namePrefix = "Tracer.File";
    public int bufferSize    = 4096;
    public File logDir;

    // Log File Aging Parameters
    public int maxFiles = 10;

    static {
        new SimpleDateFormat("yy.MM.dd.HH");
    }

    /**
     * 构造函数
     *
     * @param logDir Log 文件输出目录
     * @param bufferSize Log 缓存大小
     * @param namePrefix Log 文件名称前缀
     * @param maxFiles Log Aging 参数中最大保留文件数量
     */
    public FileLogConfig(File logDir,
            int aberrantThreshold,
            int lineBufferedThreshold,
            int bufferSize,
            String namePrefix,
            long maxLines,
            int maxFiles,
            String suffix,
            long maxFileLength) {
        // Only directory, buffer size, prefix and maxFiles are kept; the other arguments are
        // ignored.
        this.logDir = logDir;
        this.bufferSize = bufferSize;
        this.namePrefix = namePrefix;
        this.maxFiles = maxFiles;
    }

    /** 格式化时间, 时间格式 yy.MM.dd.HH */
    public static String formatTime(long ms) {
        Calendar calendar = Calendar.getInstance(/* default locale & timezone */);
        calendar.setTimeInMillis(ms);
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe;
        // default time zone applies.
        return new SimpleDateFormat("yy.MM.dd.HH").format(calendar.getTime());
    }
}
