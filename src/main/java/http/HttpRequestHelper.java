/*
 * Sends one HTTP POST per call on a shared background thread and reports the outcome through an
 * HttpCallback. The queued task may swap the host for the "upgrade.server" property. It then
 * writes the content type, the caller's headers and a UTF-8 body, and reads the whole reply as
 * UTF-8 text. Only status 200 reaches onSuccess; any other status, and any exception, reach
 * onFail.
 */
package http;

import com.tencent.upgrade.bean.HttpPostParams;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The upgrade SDK's HTTP POST, run off the calling thread. */
public class HttpRequestHelper {
    /**
     * One worker thread, so requests run one at a time in the order post was called, and both
     * callbacks run on this thread, not the caller's.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public interface HttpCallback {
        void onSuccess(String result);

        /**
         * errorCode is the HTTP status for a non-200 reply, or -1 when an exception was thrown,
         * with msg then the exception's text.
         */
        void onFail(int errorCode, String msg);
    }

    // The system property "upgrade.server" (e.g. http://127.0.0.1:8080) sends the request to that
    // server with the same path instead of the fixed host.
    public static void post(String url, HttpPostParams params, HttpCallback callback) {
        EXECUTOR.execute(() -> {
            HttpURLConnection connection = null;
            try {
                URL target = new URL(url);
                String server = System.getProperty("upgrade.server");
                if (server != null) {
                    target = new URL(server + target.getFile());
                }
                connection = (HttpURLConnection) target.openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // Set before the caller's headers, so a "Content-Type" entry in params.headers
                // replaces it; entries with a null key or value are skipped.
                connection.setRequestProperty("Content-Type", params.contentType.mimeType);
                for (Map.Entry<String, String> header : params.headers.entrySet()) {
                    if (header.getKey() != null && header.getValue() != null) {
                        connection.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
                // A null content sends an empty body.
                byte[] body = params.content == null ? new byte[0] : params.content.getBytes(StandardCharsets.UTF_8);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
                int code = connection.getResponseCode();
                // Other 2xx codes count as failures too.
                if (code != HttpURLConnection.HTTP_OK) {
                    callback.onFail(code, connection.getResponseMessage());
                    return;
                }
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                try (InputStream in = connection.getInputStream()) {
                    byte[] chunk = new byte[4096];
                    int n;
                    while ((n = in.read(chunk)) > 0) {
                        buffer.write(chunk, 0, n);
                    }
                }
                callback.onSuccess(buffer.toString("UTF-8"));
            } catch (Exception e) {
                callback.onFail(-1, e.toString());
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }
}
