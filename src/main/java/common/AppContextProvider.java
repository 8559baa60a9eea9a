package common;

import android.app.Application;
import android.content.Context;

/**
 * The application, set first thing in SVApplication.onCreate; appContext and initialized are set
 * when the DT reporter starts.
 */
public class AppContextProvider {
    public static Application application;
    public static Context appContext;
    public static volatile boolean initialized;

    public static Application getContext() {
        return application;
    }
}
