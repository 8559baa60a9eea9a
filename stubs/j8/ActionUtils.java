package j8;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.concurrent.ConcurrentHashMap;

import g8.ReportManager;
import h6.ActionHandler;

/**
 * Stands in for the QQ Connect SDK's action helpers: whether the QQ app is installed (package
 * com.tencent.mobileqq), the action a request code stands for, the QQ version compare, and a
 * sign-in step to the report queue.
 */
public final class ActionUtils {
    public static final ConcurrentHashMap<String, ActionHandler> handlers = new ConcurrentHashMap<>();

    public static boolean isQqInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getAction(int requestCode) {
        switch (requestCode) {
            case 11101:
                return "action_login";
            case 10103:
                return "shareToQQ";
            case 10104:
                return "shareToQzone";
            default:
                return null;
        }
    }

    /** Negative when the installed QQ is older than version (or absent), 0 when equal, positive when newer. */
    public static int compareVersion(Context context, String version) {
        CommonUtils.loadQqVersion(context, "com.tencent.mobileqq");
        return CommonUtils.compare(CommonUtils.qqVersion, version);
    }

    public static void report(String name, String detail, int step) {
        ReportManager.getInstance().report(name, detail, step, null);
    }
}
