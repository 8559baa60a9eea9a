package app.tracer;

import java.io.File;

/**
 * 日志文件信息<p>
 * <ul>
 *     <li>持有文件对象, 总大小, 当前大小字段</li>
 * <ul/>
 */
public class LogFileInfo {
    /** 文件路径&文件对象 */
    public File file;
    /** 文件总大小 */
    public long totalBytes;
    /** 文件当前大小 */
    public long currentBytes;

    /** 输出文件路径与当前大小/总大小 */
    @Override
    public String toString() {
        // Throws if file is null.
        return String.format(
                "[%s : %d / %d]",
                file.getAbsolutePath(),
                currentBytes,
                totalBytes
        );
    }
}
