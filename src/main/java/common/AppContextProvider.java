package common;

import android.app.Application;

/**
 * The application, set first thing in SVApplication.onCreate.
 */
public class AppContextProvider {
    public static Application application;

    public static Application getContext() {
        return application;
    }
}
