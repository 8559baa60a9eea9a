// Stand-in for the diagnosis back end: the log-task server (GetLogConfig, UpdateLogConfigStatus,
// UpdateLogUploadStatus: JSON with an HMAC-SHA256 "Signature" header), the object store it hands out
// for uploads (signed PUT, or multipart POST/PUT/POST; what is stored is kept per object key) and the
// ATTA "kv" self-report endpoint. A plain HTTP server on 127.0.0.1; point the app at it with
// -Dtddiag.server=<url()>/ and -Dtddiag.atta.server=<url()>/kv.
package tddiagserver;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class DiagServer {

    private static final String SECRET_ID = "tmp-id";
    private static final String SECRET_KEY = "tmp-key";

    private final HttpServer server;
    private final String appKey;
    private final Gson gson = new Gson();
    private final Map<String, List<JsonObject>> requests = new LinkedHashMap<>();
    private final Map<String, byte[]> objects = new LinkedHashMap<>();
    private final Map<String, TreeMap<Integer, byte[]>> parts = new LinkedHashMap<>();
    private final List<Map<String, String>> reports = new ArrayList<>();
    private JsonObject colorCmd;
    private final JsonArray pullCmds = new JsonArray();
    private boolean failing;

    public DiagServer(String appKey) throws IOException {
        this.appKey = appKey;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/log_config/", this::handleTask);
        server.createContext("/log_status/", this::handleTask);
        server.createContext("/cos/", this::handleCos);
        server.createContext("/kv", this::handleReport);
        server.start();
    }

    /** e.g. http://127.0.0.1:40123 */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The colour command sent with every GetLogConfig answer. */
    public synchronized void setColorCmd(int level, long taskId, long endTimestamp) {
        colorCmd = new JsonObject();
        colorCmd.addProperty("color_level", level);
        colorCmd.addProperty("color_task_id", taskId);
        colorCmd.addProperty("color_end_stamp", endTimestamp);
    }

    public synchronized void addPullCmd(long taskId, long startTimestamp, long endTimestamp) {
        JsonObject cmd = new JsonObject();
        cmd.addProperty("pull_task_id", taskId);
        cmd.addProperty("pull_start_stamp", startTimestamp);
        cmd.addProperty("pull_end_stamp", endTimestamp);
        pullCmds.add(cmd);
    }

    /** Forgets what was received and set, for the next run against the same address. */
    public synchronized void reset() {
        requests.clear();
        objects.clear();
        parts.clear();
        reports.clear();
        colorCmd = null;
        while (pullCmds.size() > 0) {
            pullCmds.remove(0);
        }
        failing = false;
    }

    /** While failing, the log-task paths answer HTTP 500. */
    public synchronized void setFailing(boolean failing) {
        this.failing = failing;
    }

    /** Request bodies received on a path ending in name (e.g. "UpdateLogUploadStatus"), oldest first. */
    public synchronized List<JsonObject> requests(String name) {
        List<JsonObject> list = requests.get(name);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** What was stored under each object key. */
    public synchronized Map<String, byte[]> objects() {
        return new LinkedHashMap<>(objects);
    }

    /** Query parameters of each self-report, oldest first. */
    public synchronized List<Map<String, String>> reports() {
        return new ArrayList<>(reports);
    }

    public void stop() {
        server.stop(0);
    }

    private void handleTask(HttpExchange exchange) throws IOException {
        byte[] body = read(exchange);
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        JsonObject rsp = new JsonObject();
        synchronized (this) {
            if (failing) {
                send(exchange, 500, new byte[0]);
                return;
            }
            String text = new String(body, StandardCharsets.UTF_8);
            String sign = exchange.getRequestHeaders().getFirst("Signature");
            if (sign == null || !sign.equals(Base64.encodeToString(hmac("HmacSHA256", appKey, text), Base64.NO_WRAP))) {
                rsp.addProperty("ret_code", 5);
                rsp.addProperty("ret_msg", "bad sign");
            } else {
                JsonObject req = gson.fromJson(text, JsonObject.class);
                requests.computeIfAbsent(name, k -> new ArrayList<>()).add(req);
                rsp.addProperty("ret_code", 0);
                rsp.addProperty("server_time", System.currentTimeMillis() / 1000);
                if (name.equals("GetLogConfig")) {
                    rsp.addProperty("version", String.valueOf(requests.get(name).size()));
                    rsp.addProperty("cfg_time_interval", 600);
                    JsonObject colorInfo = new JsonObject();
                    if (colorCmd != null) {
                        colorInfo.add("color_cmd", colorCmd);
                    }
                    rsp.add("color_info", colorInfo);
                    JsonObject pullInfo = new JsonObject();
                    pullInfo.add("pull_cmd_infos", pullCmds);
                    rsp.add("pull_log_info", pullInfo);
                } else if (name.equals("UpdateLogUploadStatus") && req.get("upload_status").getAsInt() == 1) {
                    rsp.addProperty("upload_url", url() + "/cos/");
                    JsonObject secret = new JsonObject();
                    secret.addProperty("tmp_secret_id", SECRET_ID);
                    secret.addProperty("tmp_secret_key", SECRET_KEY);
                    secret.addProperty("xcos_security_token", "tmp-token");
                    secret.addProperty("expired_time", System.currentTimeMillis() / 1000 + 1800);
                    rsp.add("cos_secret_info", secret);
                }
            }
        }
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        send(exchange, 200, gson.toJson(rsp).getBytes(StandardCharsets.UTF_8));
    }

    private void handleCos(HttpExchange exchange) throws IOException {
        byte[] body = read(exchange);
        String method = exchange.getRequestMethod();
        String key = exchange.getRequestURI().getPath().substring("/cos/".length());
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        if (!signatureValid(exchange, query)) {
            send(exchange, 403, "<Error><Code>SignatureDoesNotMatch</Code></Error>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String md5 = exchange.getRequestHeaders().getFirst("Content-MD5");
        if (md5 != null && method.equals("PUT") && !md5.equals(Base64.encodeToString(digest("MD5", body), Base64.NO_WRAP))) {
            send(exchange, 400, "<Error><Code>InvalidDigest</Code></Error>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String xml = "";
        synchronized (this) {
            if (method.equals("POST") && query.containsKey("uploads")) {
                parts.put(key, new TreeMap<>());
                // In this stub the upload id is always the object key plus "-up", and later part
                // and completion requests find their parts by object key alone, ignoring the
                // uploadId parameter; the object store this imitates issues its own upload id and
                // matches parts by that id.
                xml = "<InitiateMultipartUploadResult><Key>" + key + "</Key><UploadId>" + key + "-up</UploadId></InitiateMultipartUploadResult>";
            } else if (method.equals("PUT") && query.containsKey("partNumber")) {
                parts.get(key).put(Integer.parseInt(query.get("partNumber")), body);
                exchange.getResponseHeaders().add("ETag", "\"" + toHex(digest("MD5", body)) + "\"");
            } else if (method.equals("POST") && query.containsKey("uploadId")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Completion here joins the stored parts in the order of the PartNumber entries
                // and ignores the ETag listed beside each one, whereas the object store this
                // imitates checks each listed ETag against the stored part.
                Matcher m = Pattern.compile("<PartNumber>(\\d+)</PartNumber>").matcher(new String(body, StandardCharsets.UTF_8));
                while (m.find()) {
                    out.write(parts.get(key).get(Integer.parseInt(m.group(1))));
                }
                objects.put(key, out.toByteArray());
                xml = "<CompleteMultipartUploadResult><Key>" + key + "</Key></CompleteMultipartUploadResult>";
            } else if (method.equals("PUT")) {
                objects.put(key, body);
                exchange.getResponseHeaders().add("ETag", "\"" + toHex(digest("MD5", body)) + "\"");
            } else {
                send(exchange, 405, new byte[0]);
                return;
            }
        }
        send(exchange, 200, xml.getBytes(StandardCharsets.UTF_8));
    }

    // Recomputes the sha1 request signature from what arrived: method, path, the listed
    // parameters and headers (host without the port, as the client signs it).
    private boolean signatureValid(HttpExchange exchange, Map<String, String> query) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth == null) {
            return false;
        }
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : auth.split("&")) {
            int eq = pair.indexOf('=');
            fields.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        if (!SECRET_ID.equals(fields.get("q-ak"))) {
            return false;
        }
        StringBuilder params = new StringBuilder();
        for (String name : fields.get("q-url-param-list").split(";")) {
            if (name.isEmpty()) continue;
            params.append(params.length() > 0 ? "&" : "").append(name).append('=')
                    .append(URLEncoder.encode(query.getOrDefault(name, ""), "UTF-8"));
        }
        StringBuilder headers = new StringBuilder();
        for (String name : fields.get("q-header-list").split(";")) {
            String value = exchange.getRequestHeaders().getFirst(name);
            if (name.equals("host") && value != null && value.contains(":")) {
                value = value.substring(0, value.indexOf(':'));
            }
            headers.append(headers.length() > 0 ? "&" : "").append(name).append('=')
                    .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        }
        String format = exchange.getRequestMethod().toLowerCase() + "\n" + exchange.getRequestURI().getPath() + "\n"
                + params + "\n" + headers + "\n";
        // The q-key-time value only derives the signing key here, and neither it nor q-sign-time
        // is compared with the clock, so an expired signature still passes; the object store this
        // imitates rejects a request outside its signed time window.
        String keyTime = fields.get("q-key-time");
        String toSign = "sha1\n" + keyTime + "\n" + toHex(digest("SHA-1", format.getBytes(StandardCharsets.UTF_8))) + "\n";
        String signKey = toHex(hmac("HmacSHA1", SECRET_KEY, keyTime));
        return toHex(hmac("HmacSHA1", signKey, toSign)).equals(fields.get("q-signature"));
    }

    private void handleReport(HttpExchange exchange) throws IOException {
        read(exchange);
        synchronized (this) {
            reports.add(query(exchange.getRequestURI().getRawQuery()));
        }
        send(exchange, 200, new byte[0]);
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                map.put(URLDecoder.decode(k, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static byte[] hmac(String algorithm, String key, String data) {
        try {
            Mac mac = Mac.getInstance(algorithm);
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), algorithm));
            return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] digest(String algorithm, byte[] data) {
        try {
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static byte[] read(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
