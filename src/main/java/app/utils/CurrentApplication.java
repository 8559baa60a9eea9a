/*
 * Lazily looks up the process's Application by reflection on the platform's
 * ActivityThread.currentApplication and caches it in static volatile fields. Double-checked
 * locking lets only one thread do the lookup. A null result leaves initialized false, so a later
 * call tries again. A thrown error sets initialized to true, so the lookup is never attempted
 * again.
 */
package app.utils;

import android.app.Application;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class CurrentApplication {


    public static volatile boolean initialized = false;

    public static volatile Application application;

    static {
        new AtomicInteger(1);
        new HashMap<>();
    }

    //当前应用程序的 Application
    public static Application getApplication() {
        if (!initialized) {
            synchronized (CurrentApplication.class) {
                if (!initialized) {
                    try {
                        application = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                        if (application != null) {
                            initialized = true;
                        }
                    } catch (Throwable throwable) {
                        initialized =true; //立即退出，不重复执行
                        throwable.printStackTrace();
                        return null;
                    }
                 }
            }
        }
        return application;
    }
}
