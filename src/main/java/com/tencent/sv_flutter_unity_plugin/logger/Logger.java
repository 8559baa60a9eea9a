/*
 * Static logging facade that forwards each level to an injectable IFUPluginLogger. Until
 * setLoggerImpl receives a non-null logger, or after it receives null, every call does nothing.
 */
package com.tencent.sv_flutter_unity_plugin.logger;

import com.tencent.sv_flutter_unity_plugin.interfaces.IFUPluginLogger;

public final class Logger {
    private static IFUPluginLogger loggerImpl;
    public static final Logger INSTANCE = new Logger();

    private Logger() {
    }

    public static final void d(String tag, String msg) {
        // Copying the field into a local means the null check and the call use the same
        // implementation, even if setLoggerImpl swaps it in between.
        IFUPluginLogger impl = loggerImpl;
        if (impl != null) {
            impl.d(tag, msg);
        }

    }

    public static final void e(String tag, String msg) {
        IFUPluginLogger impl = loggerImpl;
        if (impl != null) {
            impl.e(tag, msg);
        }

    }

    public static final void i(String tag, String msg) {
        IFUPluginLogger impl = loggerImpl;
        if (impl != null) {
            impl.i(tag, msg);
        }

    }

    /**
     * 设置日志外链
     */
    public static final void setLoggerImpl(IFUPluginLogger logger) {
        loggerImpl = logger;
    }

    public static final void w(String tag, String msg) {
        IFUPluginLogger impl = loggerImpl;
        if (impl != null) {
            impl.w(tag, msg);
        }

    }
}
