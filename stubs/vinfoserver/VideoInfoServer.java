// Stand-in for the video-info back end: a plain HTTP server on 127.0.0.1 that answers the app's
// play-info request (GET /getvinfo?vid=..&defn=..&platform=..; app.vinfo.VideoInfoTask) with JSON
// {"ret":0,"msg":"","vid":..,"duration":..,"filesize":..,"defn":..,"format":101,"url":..} (another
// format when added with one), the play URL computed from the vid: url()/media/<vid>.mp4. It serves
// there the bytes added for the vid (addVideo); a vid with none added gets
// {"ret":404,"msg":"no such vid"}. Point the app at it with -Dvinfo.server=<url()>.
package vinfoserver;

import android.net.Uri;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class VideoInfoServer {
    private final HttpServer server;
    private final Map<String, byte[]> videos = new ConcurrentHashMap<>();
    private final Map<String, Long> durations = new ConcurrentHashMap<>();
    private final Map<String, Integer> formats = new ConcurrentHashMap<>();
    private final List<Uri> requests = new ArrayList<>();

    public VideoInfoServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/getvinfo", this::videoInfo);
        server.createContext("/media/", this::media);
        server.start();
    }

    /** Base URL for the "vinfo.server" setting, e.g. http://127.0.0.1:40123 */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void addVideo(String vid, long durationMs, byte[] bytes) {
        videos.put(vid, bytes);
        durations.put(vid, durationMs);
    }

    /** A video whose play info names the given format instead of 101. */
    public void addVideo(String vid, long durationMs, byte[] bytes, int format) {
        formats.put(vid, format);
        addVideo(vid, durationMs, bytes);
    }

    /** The video-info requests received, oldest first. */
    public synchronized List<Uri> requests() {
        return new ArrayList<>(requests);
    }

    public void stop() {
        server.stop(0);
    }

    private void videoInfo(HttpExchange exchange) throws IOException {
        Uri request = Uri.parse(exchange.getRequestURI().toString());
        synchronized (this) {
            requests.add(request);
        }
        String vid = request.getQueryParameter("vid");
        JSONObject answer = new JSONObject();
        try {
            byte[] video = vid == null ? null : videos.get(vid);
            if (video == null) {
                answer.put("ret", 404).put("msg", "no such vid");
            } else {
                String defn = request.getQueryParameter("defn");
                answer.put("ret", 0).put("msg", "").put("vid", vid).put("duration", durations.get(vid))
                        .put("filesize", video.length).put("defn", defn == null || defn.isEmpty() ? "sd" : defn)
                        .put("format", formats.getOrDefault(vid, 101)).put("url", url() + "/media/" + vid + ".mp4");
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void media(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/media/".length());
        byte[] video = name.endsWith(".mp4") ? videos.get(name.substring(0, name.length() - 4)) : null;
        if (video == null) {
            send(exchange, 404, new byte[0]);
        } else {
            send(exchange, 200, video);
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
