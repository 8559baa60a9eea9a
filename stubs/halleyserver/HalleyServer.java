// Stand-in for the access-scheduling back end: a plain HTTP server on 127.0.0.1 that answers the
// platform dispatch POST /dispatch/api/v1/dispatch (the app's JSON: appId, appVersion, flag,
// proxyScheduleCodes ...) with {"result":0, "uploadScheduleRsp":{ipInfo, proxyResult}, "settings":
// {"data":...}} built from the units and settings set on it, and takes the event reports
// (POST /report, one pipe-separated line per event). Point the app at it with
// -Dhalley.server=<url()> and -Dhalley.report.url=<url()>/report.
package halleyserver;

import com.google.gson.JsonArray;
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
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HalleyServer {

    private final HttpServer server;
    private final Map<String, JsonObject> units = new LinkedHashMap<>();
    private final JsonObject settings = new JsonObject();
    private final List<JsonObject> dispatchRequests = new ArrayList<>();
    private final List<String[]> reports = new ArrayList<>();
    private int result;
    private boolean failing;

    public HalleyServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/dispatch/api/v1/dispatch", this::dispatch);
        server.createContext("/report", this::report);
        server.start();
    }

    /** Base URL for the "halley.server" setting, e.g. http://127.0.0.1:40123 */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * A schedule unit: the proxy domain served through accessIp:accessPort, relayed by
     * proxyIp:proxyPort (both TCP, protocol 1).
     */
    public synchronized void setUnit(String unit, String proxyDomain, String accessIp, int accessPort, String proxyIp, int proxyPort) {
        JsonObject proxy = new JsonObject();
        proxy.addProperty("ip", proxyIp);
        proxy.addProperty("port", proxyPort);
        proxy.addProperty("type", 0);
        proxy.addProperty("protocol", 1);
        JsonArray proxies = new JsonArray();
        proxies.add(proxy);
        JsonObject access = new JsonObject();
        access.addProperty("ip", accessIp);
        access.addProperty("port", accessPort);
        access.addProperty("type", 0);
        access.addProperty("protocol", 1);
        access.add("proxyIpList", proxies);
        JsonArray accessList = new JsonArray();
        accessList.add(access);
        JsonObject code = new JsonObject();
        code.addProperty("proxyDomain", proxyDomain);
        code.addProperty("proxyScheduleCode", unit + "-" + Integer.toHexString((proxyDomain + accessIp + accessPort + proxyIp + proxyPort).hashCode()));
        code.addProperty("code", 0);
        code.add("accessIplist", accessList);
        units.put(unit, code);
    }

    /** A setting sent in the reply's "settings" {"data": {...}}. */
    public synchronized void setSetting(String key, String value) {
        settings.addProperty(key, value);
    }

    /** The reply's "result" (0 = success). */
    public synchronized void setResult(int result) {
        this.result = result;
    }

    /** While failing, every request gets HTTP 500 and no body. */
    public synchronized void setFailing(boolean failing) {
        this.failing = failing;
    }

    /** Dispatch request bodies received so far. */
    public synchronized List<JsonObject> dispatchRequests() {
        return new ArrayList<>(dispatchRequests);
    }

    /** Report lines taken so far, split at '|'. */
    public synchronized List<String[]> reports() {
        return new ArrayList<>(reports);
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void dispatch(HttpExchange exchange) throws IOException {
        JsonObject request = JsonParser.parseString(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)).getAsJsonObject();
        dispatchRequests.add(request);
        if (failing) {
            send(exchange, 500, null);
            return;
        }
        JsonObject reply = new JsonObject();
        // an app that names itself gets its schedule; anything else is refused
        if (!request.has("appId") || !request.has("platform")) {
            reply.addProperty("result", -2);
        } else {
            reply.addProperty("result", result);
            JsonObject proxyResult = new JsonObject();
            for (Map.Entry<String, JsonObject> unit : units.entrySet()) {
                proxyResult.add(unit.getKey(), unit.getValue());
            }
            JsonObject schedule = new JsonObject();
            schedule.addProperty("ipInfo", exchange.getRemoteAddress().getAddress().getHostAddress());
            schedule.add("proxyResult", proxyResult);
            reply.add("uploadScheduleRsp", schedule);
            JsonObject settingsReply = new JsonObject();
            settingsReply.add("data", settings.deepCopy());
            reply.add("settings", settingsReply);
        }
        send(exchange, 200, reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private synchronized void report(HttpExchange exchange) throws IOException {
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        if (failing) {
            send(exchange, 500, null);
            return;
        }
        List<String[]> lines = new ArrayList<>();
        for (String line : body.split("\n")) {
            if (line.isEmpty()) {
                continue;
            }
            // time|INFO||product|||source||upload_ip||network|event|success|0|0|params|time|upload_time
            String[] fields = line.split("\\|", -1);
            if (fields.length != 18 || !"INFO".equals(fields[1]) || !"upload_time".equals(fields[17])) {
                send(exchange, 400, null);
                return;
            }
            lines.add(fields);
        }
        reports.addAll(lines);
        send(exchange, 200, ("{\"count\":" + lines.size() + "}").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
