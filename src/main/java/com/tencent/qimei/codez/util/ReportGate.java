/*
 * Decides whether the current process counts as the app's main process by comparing the process
 * name, read reflectively from ActivityThread and cached after a successful read, with the package
 * name.
 */
package com.tencent.qimei.codez.util;

import android.content.Context;
import android.text.TextUtils;

public class ReportGate {
    /**
     * Stays null after a failed lookup, so the reflective read is retried on the next call.
     */
    public static String cachedProcessName;

    /**
     * 判断当前进程是否为主进程；取不到进程名时也视为主进程
     */
    public static boolean isMainProcess(Context context) {
        if (context == null) {
            return false;
        }
        String processName = cachedProcessName;
        if (processName == null) {
            try {
                processName = (String) Class.forName("android.app.ActivityThread").getDeclaredMethod("currentProcessName").invoke(null);
                cachedProcessName = processName;
            } catch (Throwable e) {
                e.printStackTrace();
                processName = "";
            }
        }
        // An empty name counts as main, so a failed lookup treats every process as main. A name
        // such as the package plus ":remote" differs from the package name and returns false.
        return TextUtils.isEmpty(processName) || processName.equals(context.getPackageName());
    }
}
