package com.tencent.qqlive.log;

import android.app.Application;

/** Reopens the file log in the given test application's folder (earlier tests' folders are gone). */
public final class TestLogs {
    public static void reopen(Application app) {
        // Call this in each test: every Robolectric test gets a new Application with its own files
        // folder.
        LoggerConfig.initLogger(app, app.getExternalFilesDir("") + "/log/");
        Logger.getInstance().setILogger(new XLogger());
    }
}
