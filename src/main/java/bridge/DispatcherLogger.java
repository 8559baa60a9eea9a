package bridge;

import android.util.Log;

import callback.CustomLogger;
import flutter.upgrade.UpgradeDispatcher;

/** The upgrade SDK's logger set by the Flutter upgrade plug-in: its lines go under the plug-in's tag. */
public class DispatcherLogger implements CustomLogger {
    public final UpgradeDispatcher dispatcher;

    public DispatcherLogger(UpgradeDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void info(String tag, String msg) {
        // The logcat tag is always UpgradeMgr. The SDK's own tag goes into the message as "tag :
        // msg".
        Log.i("UpgradeMgr", tag + " : " + msg);
    }

    @Override
    public void warn(String tag, String msg) {
        Log.w("UpgradeMgr", tag + " : " + msg);
    }
}
