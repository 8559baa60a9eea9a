/*
 * Static helpers that look up package versions, compare dotted versions, and check strings, URLs
 * and files. loadQqVersion stores its result in the shared qqVersion field, which
 * ActionUtils.compareVersion then reads. That field is null when the package is absent, and
 * compare counts a null version as older than any other; non-numeric or missing parts count as 0.
 */
package j8;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/** Stands in for the QQ Connect SDK's helpers the app's copy of its API calls (called members only). */
public final class CommonUtils {
    public static String qqVersion;

    public static String getAppVersion(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void loadQqVersion(Context context, String packageName) {
        try {
            qqVersion = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            qqVersion = null;
        }
    }

    /** Compares dotted versions part by part; a missing version is older than any. */
    static int compare(String left, String right) {
        if (left == null) {
            return -1;
        }
        String[] a = left.split("\\.");
        String[] b = right.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isQqVersionBelow(Context context, String version) {
        return ActionUtils.compareVersion(context, version) < 0;
    }

    public static JSONObject parseJson(String json) throws JSONException {
        return new JSONObject(json);
    }

    public static String getAppName(Context context) {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? null : label.toString();
    }

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static boolean isSdcardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isValidUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static boolean isLocalFile(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static String truncate(String value, int length, String charset, String suffix) {
        return value.length() <= length ? value : value.substring(0, length);
    }

    public static byte[] toBytes(String value) {
        return value.getBytes(StandardCharsets.UTF_8);
    }

    /** A content URI for a local image is made only through a file provider, which the stand-in has none of. */
    public static String getImageUri(String appId, Activity activity, String path) {
        return null;
    }
}
