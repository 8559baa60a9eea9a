// Stand-in for the ResHub back end: a plain HTTP server on 127.0.0.1 that answers the config
// request GET /gw/respub/GetResConfig?app_id=&res_id=&local_version= with {"ret":0,"config":{id,
// version, size, md5, url}} for the resources added to it (ret 1003 for another app; no config for
// an unknown id), and serves their files under /files/. Point the app at it with
// -Dreshub.server=<url()>.
package reshubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class ResHubServer {

    private final HttpServer server;
    private final String appId;
    private final Map<String, JsonObject> configs = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final AtomicInteger fileRequests = new AtomicInteger();
    private final AtomicInteger configRequests = new AtomicInteger();
    private boolean failing;

    public ResHubServer(String appId) throws IOException {
        this.appId = appId;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/gw/respub/GetResConfig", this::config);
        server.createContext("/files/", this::file);
        server.start();
    }

    /** Base URL for the "reshub.server" setting, e.g. http://127.0.0.1:40123 */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** A resource's current version and file; its config carries the file's MD5 and size. */
    public synchronized void addResource(String id, long version, String fileName, byte[] content) {
        addResource(id, version, fileName, content, md5(content));
    }

    /** As above, with the MD5 the config states (a wrong one makes the app's check fail). */
    public synchronized void addResource(String id, long version, String fileName, byte[] content, String md5) {
        String path = "/files/" + id + "/" + version + "/" + fileName;
        files.put(path, content);
        JsonObject config = new JsonObject();
        config.addProperty("id", id);
        config.addProperty("version", version);
        config.addProperty("size", content.length);
        config.addProperty("md5", md5);
        config.addProperty("url", url() + path);
        configs.put(id, config);
    }

    /** While failing, config requests get HTTP 500. */
    public synchronized void setFailing(boolean failing) {
        this.failing = failing;
    }

    /** How many config requests arrived. */
    public int configRequests() {
        return configRequests.get();
    }

    /** How many file downloads were served. */
    public int fileRequests() {
        return fileRequests.get();
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void config(HttpExchange exchange) throws IOException {
        configRequests.incrementAndGet();
        if (failing) {
            send(exchange, 500, new byte[0]);
            return;
        }
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        JsonObject reply = new JsonObject();
        if (!appId.equals(query.get("app_id"))) {
            reply.addProperty("ret", 1003);
            reply.addProperty("msg", "unknown app " + query.get("app_id"));
        } else {
            reply.addProperty("ret", 0);
            JsonObject config = configs.get(query.get("res_id"));
            if (config != null) {
                reply.add("config", config);
            }
        }
        send(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void file(HttpExchange exchange) throws IOException {
        byte[] content;
        synchronized (this) {
            content = files.get(exchange.getRequestURI().getPath());
        }
        fileRequests.incrementAndGet();
        if (content == null) {
            send(exchange, 404, new byte[0]);
            return;
        }
        send(exchange, 200, content);
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String md5(byte[] content) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(content)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
