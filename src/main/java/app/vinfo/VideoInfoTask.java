/*
 * Builds a GET URL from the vinfo.server property and the request's parameters, runs it on a
 * shared thread pool, and reports to the session's executor. An HTTP 200 answer is read in full,
 * decoded as UTF-8 and passed to onResponse; any other status, or a failure along the way, goes to
 * onFailure as ERR_NETWORK.
 */
package app.vinfo;

import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends a play-info request to the video-info server (GET <server>/getvinfo?...) off the calling
 * thread and hands the answer to the session's executor. The server is the system property
 * vinfo.server (for example http://127.0.0.1:8081); with none set the request fails.
 */
public class VideoInfoTask {
    /**
     * Cached pool: each execute reuses an idle thread or starts a new one, so the executor's
     * callbacks run on a pool thread, never on the caller's thread.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    public final PlayInfoRequest request;
    public final VideoInfoSession.Executor executor;

    public VideoInfoTask(PlayInfoRequest request, VideoInfoSession.Executor executor) {
        this.request = request;
        this.executor = executor;
    }

    public void execute() {
        POOL.execute(this::run);
    }

    private void run() {
        String server = System.getProperty("vinfo.server");
        if (server == null || server.isEmpty()) {
            executor.onFailure(VideoInfoSession.ERR_NETWORK, -1, "no video-info server (vinfo.server)");
            return;
        }
        Uri.Builder uri = Uri.parse(server).buildUpon().appendPath("getvinfo");
        for (Map.Entry<String, String> param : request.params.entrySet()) {
            // A parameter with a null value is left out of the query entirely; it is not sent as
            // an empty value.
            if (param.getValue() != null) {
                uri.appendQueryParameter(param.getKey(), param.getValue());
            }
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
            // Connect and read are each limited to 10 seconds, and a timeout ends up in the catch
            // below.
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(10_000);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                executor.onFailure(VideoInfoSession.ERR_NETWORK, code, "HTTP " + code);
                return;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    body.write(buffer, 0, n);
                }
            }
            executor.onResponse(body.toString(StandardCharsets.UTF_8.name()));
        } catch (Exception e) {
            executor.onFailure(VideoInfoSession.ERR_NETWORK, -1, String.valueOf(e));
        }
    }
}
