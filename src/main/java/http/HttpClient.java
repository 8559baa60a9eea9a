/*
 * Runs one blocking HttpURLConnection exchange and never throws: execute returns an HttpResponse
 * with the status and body, or code -1 and the exception text on any failure. The caller then
 * passes that response to deliver, which logs it and disconnects the connection that execute kept;
 * deliver called before execute only logs.
 */
package http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import app.log.Logger3;

/**
 * One HTTP exchange of the access scheduling (platform dispatch, reports): a POST of data, or a
 * GET. The system property "halley.server" (e.g. http://127.0.0.1:8080) sends it to that server
 * with the same path and query instead of the named host.
 */
public class HttpClient {

    public final String url;
    public final boolean isGet;
    public final Map<String, String> headers;
    public final byte[] data;
    public final int timeout;
    public String tag = "";
    HttpURLConnection connection;

    public HttpClient(String url, boolean isGet, Map<String, String> headers, byte[] data, int timeout) {
        this.url = url;
        this.isGet = isGet;
        this.headers = headers;
        this.data = data;
        this.timeout = timeout;
    }

    public HttpResponse execute() {
        HttpResponse response = new HttpResponse();
        try {
            URL target = new URL(url);
            String server = System.getProperty("halley.server");
            if (server != null && !server.isEmpty()) {
                // Only scheme, host and port are replaced; getFile keeps the path and query but
                // not any fragment.
                target = new URL(server + target.getFile());
            }
            connection = (HttpURLConnection) target.openConnection();
            // One timeout in ms bounds both connecting and each read; 0 means no limit for
            // HttpURLConnection.
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // A POST happens only when isGet is false and data is non-null; with isGet false and
            // null data the request still goes out as the default GET.
            if (!isGet && data != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(data);
                }
            }
            response.httpStatus = connection.getResponseCode();
            // Statuses of 400 and above read the error stream, which can be null and then leaves
            // data unset; lower statuses read the normal input stream.
            InputStream in = response.httpStatus >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in != null) {
                try (InputStream body = in) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = body.read(buffer)) != -1; ) {
                        bytes.write(buffer, 0, n);
                    }
                    response.data = bytes.toByteArray();
                }
            }
        } catch (Exception e) {
            // -1 marks any exception, even one thrown after httpStatus was already set, so a
            // failed body read can leave both fields filled.
            response.code = -1;
            response.errorInfo = e.toString();
        }
        return response;
    }

    /** Ends the exchange once its response is handled. */
    public void deliver(HttpResponse response) {
        Logger3.debug("HttpClient", tag + " done, code:" + response.code + ", httpStatus:" + response.httpStatus);
        if (connection != null) {
            // Disconnecting only after the response was handled keeps the connection open until
            // the caller is done with it.
            connection.disconnect();
        }
    }
}
