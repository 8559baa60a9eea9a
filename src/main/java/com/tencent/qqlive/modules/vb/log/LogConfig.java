/*
 * Plain holder of logging settings that LogUtils.init fills and VbLogger.setConfig reads; the
 * async and dispatch flags default to false.
 */
package com.tencent.qqlive.modules.vb.log;

import android.app.Application;

public class LogConfig {
    public String logDirName;
    public String logFilePrefix;
    public Application application;
    public boolean writeToLogcat;
    public boolean asyncWrite = false;
    public boolean asyncInit = false;
    public boolean dispatchToListeners = false;
}
