package app.tracer;

import android.util.Log;

import cache.AppCacheHolder;

/**
 * Logcat 输出的 logger<p>
 * <ul>
 *     <li>提供共享实例</li>
 *     <li>实现 {@link #write(int, Thread, long, String, String, Throwable)}</li>
 * <ul/>
 */
public final class LogcatLogger extends FilteredLogger {

    /** 共享实例 */
    public static final LogcatLogger INSTANCE = new LogcatLogger();

    /**
     * 构造函数, 使用默认输出配置
     */
    public LogcatLogger() {
        // 默认输出配置
        super(60, true, AppCacheHolder.DEFAULT);
    }

    /** Logcat 输出 */
    @Override
    public void write(int level, Thread thread, long time, String tag, String message, Throwable ex) {
        // Levels 16 and 32 both map to error; any value not a single known bit, such as 3, is
        // silently dropped.
        switch (level) {
            case 16:
            case 32:
                Log.e(tag, message, ex);
                break;
            case 8:
                Log.w(tag, message, ex);
                break;
            case 4:
                Log.i(tag, message, ex);
                break;
            case 2:
                Log.d(tag, message, ex);
                break;
            case 1:
                Log.v(tag, message, ex);
                break;
            default:
                // do nothing
                break;
        }
    }
}
