/*
 * Tagged log sink with levels from verbose to error; one error form also takes a throwable.
 */
package com.tencent.tab.sdk.core.export.injector.log;

public interface ITabLog {

    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable throwable);
}
