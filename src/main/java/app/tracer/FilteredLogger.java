package app.tracer;

import cache.AppCacheHolder;

/**
 * 带过滤功能的logger基类<p>
 * <ul>
 *     <li>持有级别掩码, 仅记录级别在掩码内的消息</li>
 *     <li>持有配置对象</li>
 * <ul/>
 */
public abstract class FilteredLogger {

    /** 日志级别掩码, 默认 60 */
    public volatile int levelMask = 60;
    /** 日志功能总开关, 默认进行日志输出 */
    public volatile boolean enabled = true;
    /** 配置持有器 */
    public AppCacheHolder config = AppCacheHolder.DEFAULT;

    /**
     * 构造器
     *
     * @param levelMask 日志级别掩码
     * @param enabled 日志记录开关
     * @param provider 配置对象
     */
    public FilteredLogger(int levelMask, boolean enabled, AppCacheHolder provider) {
        // The tag value is read but not used.
        String tag = LogTags.TAG;
        this.levelMask = levelMask;
        this.enabled = enabled;
        this.config = provider;
    }

    /** 日志记录函数 */
    public void log(
            int level,          // level             日志级别
            Thread thread,      // thread            记录日志时候所在的线程
            long time,          // time              记录日志时候的时间
            String category,    // category          当前日志所有的功能类别
            String message,     // message           当前日志的信息
            Throwable error     // error             当前日志中携带的异常
    ) {
        // 检查开关
        if (!enabled) {
            // The switch is checked first, so a disabled logger never evaluates the mask.
            return;
        }

        // 检查过滤标志
        if (level != (levelMask & level)) {
            return;
        }

        // 直接输出
        write(level, thread, time, category, message, error);
    }

    /**
     * 抽象的写函数<p>
     * 参见 {@link #log(int, Thread, long, String, String, Throwable)}
     */
    public abstract void write(
            int level,          // level             日志级别
            Thread thread,      // thread            记录日志时候所在的线程
            long time,          // time              记录日志时候的时间
            String category,    // category          当前日志所有的功能类别
            String message,     // message           当前日志的信息
            Throwable error     // error             当前日志中携带的异常
    );

}
