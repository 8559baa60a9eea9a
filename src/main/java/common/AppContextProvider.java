package common;

import android.app.Application;
import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The application, set first thing in SVApplication.onCreate; appContext and initialized are set
 * when the DT reporter starts.
 */
public class AppContextProvider {
    /**
     * Null until SVApplication.onCreate sets it.
     */
    public static Application application;
    public static Context appContext;
    public static volatile boolean initialized;
    /** When the main Flutter screen was created (uptime millis). */
    public static long enterFlutterTime;

    public static Application getContext() {
        return application;
    }

    /**
     * The bytes sent for a text in the diagnosis upload status. No cipher key ships with the app
     * (its xlog runs without a public key), so the text goes as its UTF-8 bytes.
     */
    public static byte[] encrypt(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static String encode(byte[] data) {
        // NO_WRAP gives one line with no breaks. For example, the bytes of "abc" give "YWJj".
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /** A new id for a play session. */
    public static String generateSessionId() {
        // A random UUID, 36 characters long including hyphens.
        return UUID.randomUUID().toString();
    }
}
