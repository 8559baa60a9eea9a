package util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small value checks and the cached device id shared by the access-scheduling and report code.
 */
public class DataUtils {

    /** The device id sent with reports; looked up once, "UNKNOWN" when it cannot be read. */
    public static String imei;

    /**
     * Gives the same result as isEmpty(String).
     */
    public static boolean isNullOrEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(byte[] data) {
        return data == null || data.length == 0;
    }

    /** A response body that carries nothing to parse. */
    public static boolean isInvalid(byte[] data) {
        return isEmpty(data);
    }

    /** True while no device id has been looked up yet. */
    public static boolean shouldFetchImei(String imei) {
        // A failed lookup stores "UNKNOWN", which is not empty, so the lookup is not tried again.
        return TextUtils.isEmpty(imei);
    }

    public static String formatTime(long millis, String pattern) {
        // A new formatter per call, as SimpleDateFormat is not thread-safe. Locale.US keeps ASCII
        // digits, and the device's default time zone applies.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }
}
