package androidx.activity.result;

import com.tencent.rdelivery.reshub.report.ErrorInfo;

import java.util.HashMap;

import callback.ReshubListener;

/** Shared helpers for message text and small maps. */
public final class d_2 {

    /**
     * Joins the three strings in order into a new builder the caller may keep appending to.
     */
    public static StringBuilder l(String first, String second, String third) {
        StringBuilder builder = new StringBuilder();
        builder.append(first);
        builder.append(second);
        builder.append(third);
        return builder;
    }

    /**
     * Replaces characters start to end of the builder with the prefix and appends the suffix; the
     * messages' toString use it to turn the leading ", " into "Name{".
     */
    public static String j(StringBuilder builder, int start, int end, String prefix, char suffix) {
        // For example ", id=3" with 0, 2, "Msg{" and '}' gives "Msg{id=3}".
        return builder.replace(start, end, prefix).append(suffix).toString();
    }

    /**
     * A raw HashMap with one entry; it stays mutable, so callers may add more.
     */
    public static HashMap n(String key, String value) {
        HashMap map = new HashMap();
        map.put(key, value);
        return map;
    }

    /** Hands the QQ SDK listener an error with code, message and detail. */
    public static void p(int code, String message, String detail, ReshubListener listener) {
        listener.onReport(new ErrorInfo(code, message, detail));
    }
}
