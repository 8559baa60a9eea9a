/*
 * Sends the body as a UTF-8 JSON POST to the given URL when run, and reads a 200 response fully
 * into memory. Every failure inside the request is caught within run, so none propagates to the
 * thread running it. The response stream and buffer are closed in finally whether or not the
 * request succeeded.
 */
package com.tencent.qimei.codez.network;

import com.tencent.qimei.codez.report.ReportCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

public final class HttpRequest implements Runnable {

    public final String url;
    public final String body;
    public final ResponseCallback callback;

    public HttpRequest(String url, String body, ResponseCallback callback) {
        this.url = url;
        this.body = body;
        this.callback = callback;
    }

    public void run() {
        HttpURLConnection urlConnection = null;
        String urlPath = url;
        String postMsg = body;
        ResponseCallback responseCallback = callback;
        InputStream is = null;
        ByteArrayOutputStream bos = null;
        try {
            URL url = new URL(urlPath);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            // Connecting may wait up to 30 s and each read up to 10 s; redirects are not followed,
            // so a 3xx response takes the non-200 branch.
            urlConnection.setConnectTimeout(30000);
            urlConnection.setReadTimeout(10000);
            urlConnection.setInstanceFollowRedirects(false);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setUseCaches(false);

            // Getting the output stream opens the connection, so the later connect() call has no
            // further effect.
            OutputStreamWriter writer = new OutputStreamWriter(urlConnection.getOutputStream(), "UTF-8");
            writer.write(postMsg);
            writer.flush();
            urlConnection.connect();
            urlConnection.getContentLength();
            // Only 200 counts as success; other 2xx codes such as 201 or 204 take the else branch.
            if (urlConnection.getResponseCode() == 200) {
                is = urlConnection.getInputStream();
                bos = new ByteArrayOutputStream();
                // Copies the body in 1 KB chunks until read returns -1 at end of stream.
                byte[] tem = new byte[1024];
                int l = 0;
                while ((l = is.read(tem)) != -1) {
                    bos.write(tem, 0, l);
                }
                bos.toString("UTF-8");
            } else {
                urlConnection.getResponseMessage();
            }
        } catch (ConnectException e1) {
            e1.getMessage();
        } catch (SecurityException e) {
            e.printStackTrace();
            e.getMessage();
        } catch (Throwable e) {
            e.getMessage();
        } finally {
            try {
                if(bos != null) {
                    bos.close();
                }
                if(is != null){
                    is.close();
                }
            } catch (IOException e1) {
                e1.getMessage();
                e1.printStackTrace();
            }
        }
        // Throws NullPointerException when callback is null and ClassCastException when it is not
        // a ReportCallback; this runs after the try, so these are the only exceptions run can
        // raise.
        Objects.requireNonNull((ReportCallback) responseCallback);
    }



}
