/*
 * Holds process-wide logging settings in static fields: the application context, the log and cache
 * folders, the file name prefix and whether output is also mirrored to logcat. Folders are
 * resolved lazily from the context unless initLogger supplies the log folder first. A registered
 * listener is told when the log folder is set for the first time. The singleton instance only
 * serves chained setters, which write the same statics.
 */
package com.tencent.qqlive.log;

import android.app.Application;
import android.content.Context;

import app.utils.CurrentApplication;

public final class LoggerConfig {
	private static LoggerConfig sInstance = new LoggerConfig();

	private static volatile Context sApplicationContext;

	private static volatile String sLogFilePrefix = "QQLiveLog";
	private static volatile String sLogFolder;
	private static volatile String sCacheLogFolder;
	private static volatile boolean sWriteToLogcat;

	private LoggerConfig() {}

	public static String getCacheLogFolder() {
		initLogFolders();
		return sCacheLogFolder;
	}

	public static Context getContext() {
		// Falls back to CurrentApplication when initLogger has not run; the result is stored as
		// is, so a null result means the lookup is tried again on the next call.
		if (sApplicationContext == null) {
			sApplicationContext = CurrentApplication.getApplication();
		}
		return sApplicationContext;
	}

	public static LoggerConfig getInstance() {
		return sInstance;
	}

	public static String getLogFilePrefix() {
		return sLogFilePrefix;
	}

	public static String getLogFolder() {
		initLogFolders();
		return sLogFolder;
	}

	private static void initLogFolders() {
		// Runs only while sLogFolder is null, so once initLogger has set the log folder, the cache
		// folder is not filled here.
		if (sLogFolder == null) {
			Context cxt = getContext();
			if (cxt != null) {
				sCacheLogFolder = cxt.getFilesDir() + "/log/";
				sLogFolder = cxt.getExternalFilesDir("") + "/log/";
			}
		}
	}

	public static LoggerConfig initLogger(Context context, String logFolder) {
		// Swaps a non-Application context for its application context so a short-lived context is
		// not held in this static; context must be non-null.
		if (!(context instanceof Application)) {
			if (context.getApplicationContext() != null) {
				context = context.getApplicationContext();
			} else {
				android.util.Log.w("QQLiveLogConfig", "initLogger(context=" + context + ", logFolder=" + logFolder + ") may cause context leak!!!");
			}
		}
		sApplicationContext = context;
		// The listener fires only when no log folder had been set or resolved before this call.
		boolean notifyChanged = sLogFolder == null;
		sLogFolder = logFolder;
		if(notifyChanged&&sOnConfigChangeListener!=null){
			sOnConfigChangeListener.onChange();
		}
		return sInstance;
	}

	public static boolean isWriteToLogcat() {
		return sWriteToLogcat;
	}

	public LoggerConfig setDebug(boolean isDebug) {
		return this;
	}

	public void setILogger(ILogger iLogger) {
		Logger.getInstance().setILogger(iLogger);
	}

	public LoggerConfig setLogFilePrefix(String logFilePrefix) {
		if (logFilePrefix != null) {
			sLogFilePrefix = logFilePrefix;
		}
		return this;
	}

	public LoggerConfig setWriteToLogcat(boolean writeToLogcat) {
		try {
			sWriteToLogcat = writeToLogcat;
		} catch (Throwable e) {
		}
		return this;
	}

	private static OnConfigChangeListener sOnConfigChangeListener = null;

	public interface OnConfigChangeListener{
		void onChange();
	}

	public static void setOnConfigChangeListener(OnConfigChangeListener listener){
		sOnConfigChangeListener = listener;
	}
}
