/*
 * Fills in the headers a request needs on the wire (body type and length or chunked transfer,
 * connection, gzip, cookies, user agent and a ":path" pseudo-header), then passes a rebuilt chain
 * to a TquicInterceptor, which performs the exchange. On the way back it stores response cookies
 * in the jar, puts the caller's original request back on the response and, when it added gzip
 * itself, unwraps a gzip body. It keeps no per-call state, so one instance can serve repeated
 * attempts, as RetryAndFollowUpInterceptor does in its loop.
 */
package app.network;

import java.io.IOException;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.Version;
import okhttp3.internal.http.HttpHeaders;
import okhttp3.internal.http.RealInterceptorChain;
import okhttp3.internal.http.RealResponseBody;

import okio.GzipSource;
import okio.Okio;

public class BridgeInterceptor implements Interceptor {
    public final CookieJar cookieJar;
    public TquicInterceptor delegate;

    public BridgeInterceptor(CookieJar cookieJar) {
        this.cookieJar = cookieJar;
        // The delegate performs the actual exchange (over QUIC) in intercept.
        delegate = new TquicInterceptor();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request userRequest = chain.request();
        Request.Builder requestBuilder = userRequest.newBuilder();

        RequestBody body = userRequest.body();
        if (body != null) {
            MediaType contentType = body.contentType();
            if (contentType != null) {
                requestBuilder.header("content-type", contentType.toString());
            }

            // A length of -1 means the size is unknown, so the body is sent chunked; each branch
            // removes the other framing header so the peer sees only one of the two.
            long contentLength = body.contentLength();
            if (contentLength != -1) {
                requestBuilder.header("content-length", Long.toString(contentLength));
                requestBuilder.removeHeader("transfer-encoding");
            } else {
                requestBuilder.header("transfer-encoding", "chunked");
                requestBuilder.removeHeader("content-length");
            }
        }

        if (userRequest.header("connection") == null) {
            requestBuilder.header("connection", "Keep-Alive");
        }

        // If we add an "Accept-Encoding: gzip"
        // header field we're responsible for also decompressing the transfer stream.
        boolean transparentGzip = false;
        // Gzip is asked for only when the caller set no accept-encoding and no range, because a
        // range would refer to the compressed bytes rather than the content.
        if (userRequest.header("accept-encoding") == null && userRequest.header("range") == null) {
            transparentGzip = true;
            requestBuilder.header("accept-encoding", "gzip");
        }

        // All cookies for the URL are joined into one header, for example "a=1; b=2"; an empty
        // list sets no cookie header at all.
        List<Cookie> cookies = cookieJar.loadForRequest(userRequest.url());
        final int size = cookies.size();
        if (!cookies.isEmpty()) {
            StringBuilder cookieBuilder = new StringBuilder();
            for (int i = 0; i < size; i++) {
                if (i > 0) {
                    cookieBuilder.append("; ");
                }
                Cookie cookie = cookies.get(i);
                cookieBuilder.append(cookie.name()).append('=').append(cookie.value());
            }
            requestBuilder.header("cookie", cookieBuilder.toString());
        }

        if (userRequest.header("user-agent") == null) {
            requestBuilder.header("user-agent", Version.userAgent());
        }

        if (userRequest.url() != null && userRequest.url().pathSize() != 0) {
            HttpUrl httpUrl = userRequest.url();
            String url = httpUrl.toString();
            requestBuilder.header(":path", url.substring(
                    url.indexOf('/', httpUrl.scheme().length() + 3)));
        }

        RealInterceptorChain realChain = (RealInterceptorChain)chain;
        // The cast requires the incoming chain to be a RealInterceptorChain; the new chain has no
        // stream allocation or connection and index 0, carries the rewritten request, and copies
        // the stream, call, listener and timeouts.
        RealInterceptorChain realChain1 = new RealInterceptorChain(null,
                null,
                realChain.httpStream(), null, 0, requestBuilder.build(), chain.call(),
                realChain.eventListener(),
                realChain.connectTimeoutMillis(),
                realChain.readTimeoutMillis(), realChain.writeTimeoutMillis());
        Response networkResponse = delegate.intercept(realChain1);

        // Set-Cookie headers are handed to the jar under the caller's URL before the body is read.
        HttpHeaders.receiveHeaders(cookieJar, userRequest.url(), networkResponse.headers());
        Response.Builder responseBuilder = networkResponse.newBuilder().request(userRequest);
        // The body is decompressed only when this interceptor asked for gzip; Content-Encoding and
        // content-length are removed because they describe the compressed bytes, and -1 marks the
        // new length as unknown.
        if (transparentGzip
                && "gzip".equalsIgnoreCase(networkResponse.header("Content-Encoding"))
                && HttpHeaders.hasBody(networkResponse)) {
            GzipSource responseBody = new GzipSource(networkResponse.body().source());
            Headers strippedHeaders = networkResponse.headers().newBuilder()
                    .removeAll("Content-Encoding")
                    .removeAll("content-length")
                    .build();
            responseBuilder.headers(strippedHeaders);
            String contentType = networkResponse.header("content-type");
            responseBuilder.body(new RealResponseBody(contentType, -1L, Okio.buffer(responseBody)));
        }

        return responseBuilder.build();
    }
}
