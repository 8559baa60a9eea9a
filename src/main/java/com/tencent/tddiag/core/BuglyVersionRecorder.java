/*
 * Records the SDK version string in the BuglySdkInfos preferences file and logs only when the
 * stored value differs, so the log and the write happen once for each change of version.
 */
package com.tencent.tddiag.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;
import com.tencent.tddiag.protocol.LoggerAdapter;
import logger.LoggerHolder;
public final class BuglyVersionRecorder implements Runnable {

    public final Context context;

    @Override
    public final void run() {
        final SharedPreferences prefs = this.context.getSharedPreferences("BuglySdkInfos", 0);
        // An absent key reads as null, which also differs from the version, so the first run on a
        // device always logs and writes.
        if (!Intrinsics.areEqual("0.4.2", prefs.getString("BUGLY_APP_ID", null))) {
            String msg = "initBugly appid=BUGLY_APP_ID, version=0.4.2";
            LoggerAdapter logger = LoggerHolder.logger;
            if (logger != null) {
                logger.printDiagnoseLog("tddiag.core", msg, null);
            } else {
                Log.i("tddiag.core", msg);
            }
            prefs.edit()
                .putString("BUGLY_APP_ID", "0.4.2")
                .apply();
        }
    }

    public BuglyVersionRecorder(Context context) {
        this.context = context;
    }
}
