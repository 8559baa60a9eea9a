package j8;

import android.content.Context;

/** Stands in for the QQ Connect SDK's holder of the application context. */
public final class AppContext {
    public static Context context;

    public static Context getAppContext() {
        return context;
    }

    public static String getPackageName() {
        return context == null ? "" : context.getPackageName();
    }
}
