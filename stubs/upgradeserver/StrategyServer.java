// Stand-in for the upgrade strategy back end: a plain HTTP server on 127.0.0.1 that answers the
// upgrade SDK's POST /gray/queryTactics (JSON body localTacticsId, localTacticsTime, strategyType;
// the app's version in the versionCode/buildNo headers) with {"code":0,"data":strategy} when the
// newest version set on it is later than the request's, else {"code":0} with no data; and serves
// the newest APK under GET /apk/<name>. Point the app at it with -Dupgrade.server=<url()>.
package upgradeserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StrategyServer {

    private final HttpServer server;
    private final List<JsonObject> requests = new ArrayList<>();
    private int versionCode = -1;
    private int buildNo;
    private String versionName;
    private String apkName;
    private byte[] apk;
    private long updateTime;
    private boolean failing;

    public StrategyServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/gray/queryTactics", this::strategy);
        server.createContext("/apk/", this::apk);
        server.start();
    }

    /** Base URL for the "upgrade.server" setting, e.g. http://127.0.0.1:40123 */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The newest release: its version, file name and APK bytes. */
    public synchronized void setNewest(int versionCode, int buildNo, String versionName, String apkName, byte[] apk) {
        this.versionCode = versionCode;
        this.buildNo = buildNo;
        this.versionName = versionName;
        this.apkName = apkName;
        this.apk = apk;
        updateTime = System.currentTimeMillis();
    }

    /** While failing, every strategy request gets HTTP 500 and no body. */
    public synchronized void setFailing(boolean failing) {
        this.failing = failing;
    }

    /** Strategy requests received so far (headers under "headers", then the body's fields). */
    public synchronized List<JsonObject> requests() {
        return new ArrayList<>(requests);
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void strategy(HttpExchange exchange) throws IOException {
        JsonObject request = JsonParser.parseString(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject headers = new JsonObject();
        headers.addProperty("versionCode", exchange.getRequestHeaders().getFirst("versionCode"));
        headers.addProperty("buildNo", exchange.getRequestHeaders().getFirst("buildNo"));
        request.add("headers", headers);
        requests.add(request);
        if (failing) {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            return;
        }
        int clientCode = Integer.parseInt(exchange.getRequestHeaders().getFirst("versionCode"));
        int clientBuild = Integer.parseInt(exchange.getRequestHeaders().getFirst("buildNo"));
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", 0);
        if (versionCode > clientCode || (versionCode == clientCode && buildNo > clientBuild)) {
            result.put("msg", "success");
            result.put("data", strategyData());
        } else {
            result.put("msg", "no strategy");
        }
        byte[] body = new Gson().toJson(result).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, Object> strategyData() {
        Map<String, Object> client = new LinkedHashMap<>();
        client.put("title", "New version " + versionName);
        client.put("description", "Version " + versionName + " is out.");
        Map<String, Object> apkInfo = new LinkedHashMap<>();
        apkInfo.put("downloadUrl", url() + "/apk/" + apkName);
        apkInfo.put("versionName", versionName);
        apkInfo.put("versionCode", versionCode);
        apkInfo.put("buildNo", buildNo);
        apkInfo.put("apkName", apkName);
        apkInfo.put("apkMd5", md5(apk));
        apkInfo.put("apkSize", apk.length);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("tacticsId", "tactics-" + versionCode + "." + buildNo);
        data.put("updateTime", updateTime);
        data.put("updateStrategy", 1);
        data.put("remindType", 1);
        data.put("popTimes", 3);
        data.put("popInterval", 86400000L);
        data.put("clientInfo", client);
        data.put("apkBasicInfo", apkInfo);
        return data;
    }

    private synchronized void apk(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/apk/".length());
        if (apk == null || !name.equals(apkName)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, apk.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(apk);
        }
    }

    private static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
