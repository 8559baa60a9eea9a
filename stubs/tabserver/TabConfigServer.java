// Stand-in for the TAB back end (toggle and remote config service): a plain HTTP server on
// 127.0.0.1 that answers POST /tab/GetTabToggle and /tab/GetTabRemoteConfig with Wire
// protobuf bodies built at request time from the values a test or a run has set. Point the app
// at it with -Dtab.server=<url()>.
package tabserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.tab.sdk.pbdata.ControlData;
import com.tencent.tab.sdk.pbdata.GetTabRemoteConfigRequest;
import com.tencent.tab.sdk.pbdata.GetTabToggleRequest;
import com.tencent.tab.sdk.pbdata.GetTabToggleResponse;
import com.tencent.tab.sdk.pbdata.RconfigItem;
import com.tencent.tab.sdk.pbdata.RconfigResponse;
import com.tencent.tab.sdk.pbdata.ServerResponseStatus;
import com.tencent.tab.sdk.pbdata.ToggleInfo;
import com.tencent.tab.sdk.pbdata.ToggleStatus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class TabConfigServer {

    private final HttpServer server;
    private final Map<String, Boolean> toggles = new LinkedHashMap<>();
    private final Map<String, String> configs = new LinkedHashMap<>();
    private final List<String> requests = new ArrayList<>();
    private ControlData controlData;
    private long version = 1;
    private boolean failing;

    public TabConfigServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/tab/GetTabToggle", this::handle);
        server.createContext("/tab/GetTabRemoteConfig", this::handle);
        server.start();
    }

    /** Base URL for the "tab.server" setting, e.g. http://127.0.0.1:40123 */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Each change raises the data version the responses carry. */
    public synchronized void setToggle(String key, boolean on) {
        toggles.put(key, on);
        version++;
    }

    public synchronized void setConfig(String key, String value) {
        configs.put(key, value);
        version++;
    }

    /** The control block sent with every response; null sends none. */
    public synchronized void setControl(ControlData controlData) {
        this.controlData = controlData;
    }

    /** While failing, every request gets HTTP 500 and no body. */
    public synchronized void setFailing(boolean failing) {
        this.failing = failing;
    }

    /** Paths of the requests received so far, oldest first. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        String path = exchange.getRequestURI().getPath();
        byte[] reply;
        synchronized (this) {
            requests.add(path);
            reply = failing ? null : path.endsWith("GetTabToggle") ? toggleReply(body) : configReply(body);
        }
        if (reply == null) {
            exchange.sendResponseHeaders(500, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", "application/proto");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        }
        exchange.close();
    }

    /** Answers the toggles asked for, or all of them when the request names none. */
    private byte[] toggleReply(byte[] body) throws IOException {
        GetTabToggleRequest request = GetTabToggleRequest.ADAPTER.decode(body);
        Map<String, ToggleInfo> data = new LinkedHashMap<>();
        for (Map.Entry<String, Boolean> entry : toggles.entrySet()) {
            if (request.toggle_keys.isEmpty() || request.toggle_keys.contains(entry.getKey())) {
                ToggleStatus status = entry.getValue() ? ToggleStatus.TOGGLE_STATUS_ON : ToggleStatus.TOGGLE_STATUS_OFF;
                data.put(entry.getKey(), new ToggleInfo(entry.getKey(), status, null));
            }
        }
        return new GetTabToggleResponse(ServerResponseStatus.RES_STATUS_SUCCESS, version, data, controlData).encode();
    }

    private byte[] configReply(byte[] body) throws IOException {
        GetTabRemoteConfigRequest request = GetTabRemoteConfigRequest.ADAPTER.decode(body);
        Map<String, RconfigItem> data = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : configs.entrySet()) {
            if (request.config_keys.isEmpty() || request.config_keys.contains(entry.getKey())) {
                data.put(entry.getKey(), new RconfigItem(entry.getKey(), entry.getValue()));
            }
        }
        return new RconfigResponse(ServerResponseStatus.RES_STATUS_SUCCESS, version, data, controlData).encode();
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
