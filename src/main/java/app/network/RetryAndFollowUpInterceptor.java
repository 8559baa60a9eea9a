/*
 * Drives one request through redirects and limited retries. The request must carry a
 * ConnectionWrapper tag that holds a client; intercept registers itself on that tag, reads the
 * client's settings and loops: it sends through BridgeInterceptor, asks followUpRequest whether
 * another request is needed and, if so, closes the body, counts and checks the follow-up and
 * repeats with the new request. Earlier responses are chained onto later ones as bodiless
 * priorResponses. The loop ends with a response, an exception, or "Canceled" once the canceled
 * flag is set.
 */
package app.network;

import static java.net.HttpURLConnection.HTTP_CLIENT_TIMEOUT;
import static java.net.HttpURLConnection.HTTP_UNAVAILABLE;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.HttpRetryException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.List;

import connection.ConnectionWrapper;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.Util;
import okhttp3.internal.http.HttpMethod;
import okhttp3.internal.http.RealInterceptorChain;
import okhttp3.internal.http.UnrepeatableRequestBody;
import okhttp3.internal.http2.ConnectionShutdownException;

public class RetryAndFollowUpInterceptor implements Interceptor {
    /**
     * Maximum number of follow-up requests.
     */
    private static final int MAX_FOLLOW_UPS = 20;
    /**
     * Volatile so that a write from another thread is seen at the next loop check; the flag is
     * read only between attempts, never during one.
     */
    public volatile boolean canceled;

  
    public OkHttpClient client;
    /**
     * Codes 307 and 308 keep the method, so they are followed only for GET and HEAD; codes 300 to
     * 303 are followed for any method.
     */
    public List<Integer> permanentRedirectCodes = Arrays.asList(308, 307);
    public List<Integer> redirectCodes = Arrays.asList(300, 301, 302, 303);

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response priorResponse = null;
        Request request = chain.request();
        ConnectionWrapper tag = request.tag(ConnectionWrapper.class);
        // Without a tagged wrapper that holds a client there are no settings to read, so the call
        // fails at once.
        if (tag == null || tag.client == null) {
            throw new IllegalStateException("new request must set tag VBQUICConnectionWrapper first");
        }
        tag.followUpInterceptor = this;
        this.client = tag.client;
        // One bridge is made per intercept call and reused for every attempt; it uses the client's
        // cookie jar.
        BridgeInterceptor bridgeInterceptor = new BridgeInterceptor(this.client.cookieJar());
        int followUpCount = 0;
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        while (!canceled) {
            Response response;
            try {
                // Each attempt carries the current request: the original, a retry or a redirect's
                // follow-up.
                response = bridgeInterceptor.intercept(new RealInterceptorChain(null, null,
                        realChain.httpStream(), null, 0, request, chain.call(), realChain.eventListener(),
                        chain.connectTimeoutMillis(), chain.readTimeoutMillis(), chain.writeTimeoutMillis()));
            } catch (IOException e) {
                // A ConnectionShutdownException counts as "not yet sent"; every other IOException
                // counts as sent.
                boolean requestSendStarted = !(e instanceof ConnectionShutdownException);
                // Only a socket timeout before the request was sent may be retried.
                if (!client.retryOnConnectionFailure()
                        || (requestSendStarted && isRecoverable(e, request))
                        || e instanceof ProtocolException
                        || !(e instanceof InterruptedIOException)
                        || !(e instanceof SocketTimeoutException)
                        || requestSendStarted) {
                    throw e;
                }
                // The retry resends the same request and does not increase followUpCount.
                continue;
            }
            // The earlier response is attached without a body, since that body was already closed,
            // so the final response carries the chain of previous hops.
            if (priorResponse != null) {
                response = response.newBuilder()
                        .priorResponse(priorResponse.newBuilder()
                                .body(null)
                                .build())
                        .build();
            }
            // Null means no further request is needed, so this response is returned with its body
            // still open.
            request = followUpRequest(response);
            if (request == null) {
                return response;
            }
            // The replaced response's body is closed before the next attempt so its resources are
            // released.
            Util.closeQuietly(response.body());
            followUpCount++;
            checkFollowUpCount(followUpCount, request, response);

            priorResponse = response;
        }
        throw new IOException("Canceled");
    }

    public final void checkFollowUpCount(int followUpCount, Request request, Response response)
            throws HttpRetryException, ProtocolException {
        // Up to 20 follow-ups are allowed; the 21st raises ProtocolException.
        if (followUpCount > MAX_FOLLOW_UPS) {
            throw new ProtocolException("Too many follow-up requests: " + followUpCount);
        }
        // A body that can be written only once cannot be sent again, so the follow-up is refused
        // with the last status code.
        if (request.body() instanceof UnrepeatableRequestBody) {
            throw new HttpRetryException("Cannot retry streamed HTTP body", response.code());
        }
    }

    /**
     * Retries a 408 with the same request unless retries are off, the body is one-shot, the
     * previous hop was also a 408, or Retry-After asks for a delay. Examples: no header or "0"
     * retries, "5" gives null, and non-numeric text gives Integer.MAX_VALUE and so null.
     */
    public final Request buildRetryRequest(Response userResponse) {
        if (!client.retryOnConnectionFailure()) {
            return null;
        }
        if (userResponse.request().body() instanceof UnrepeatableRequestBody) {
            return null;
        }

        if (userResponse.priorResponse() != null
                && userResponse.priorResponse().code() == HTTP_CLIENT_TIMEOUT) {
            // We attempted to retry and got another timeout. Give up.
            return null;
        }
        if (retryAfterSeconds(userResponse, 0) > 0) {
            return null;
        }

        return userResponse.request();
    }

    /**
     * True for a one-shot body or a FileNotFoundException; in intercept, a true result for a sent
     * request makes the exception rethrow.
     */
    public final boolean isRecoverable(IOException e, Request request) {
        return (request.body() instanceof UnrepeatableRequestBody)
                || (e instanceof FileNotFoundException);
    }

    /**
     * Only plain digit strings are parsed, and a missing header gives defaultDelay; other text,
     * such as an HTTP date, gives Integer.MAX_VALUE. A digit string beyond int range makes
     * Integer.valueOf throw NumberFormatException.
     */
    public final int retryAfterSeconds(Response response, int defaultDelay) {
        String header = response.header("Retry-After");
        if (header == null) {
            return defaultDelay;
        }
        if (header.matches("\\d+")) {
            return Integer.valueOf(header);
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Chooses the next request from the status code: redirects go to buildRedirectRequest, 408 to
     * buildRetryRequest, and 503 resends the same request; every other code gives null, which ends
     * the loop.
     */
    public final Request followUpRequest(Response userResponse) {
        if (userResponse == null) {
            throw new IllegalStateException();
        }
        int responseCode = userResponse.code();
        String method = userResponse.request().method();
        if (permanentRedirectCodes.contains(responseCode)) {
            if (method.equals("GET") || method.equals("HEAD")) {
                return buildRedirectRequest(method, userResponse);
            } else {
                return null;
            }
        } else if (redirectCodes.contains(responseCode)) {
            return buildRedirectRequest(method, userResponse);
        } else if (HTTP_CLIENT_TIMEOUT == responseCode) {
            return buildRetryRequest(userResponse);
        } else if (HTTP_UNAVAILABLE == responseCode) {
            // A 503 is resent at once only when Retry-After is exactly "0"; a missing header maps
            // to Integer.MAX_VALUE and gives no retry, and a second 503 in a row stops.
            if (userResponse.priorResponse() == null ||
                    userResponse.priorResponse().code() != HTTP_UNAVAILABLE) {
                return retryAfterSeconds(userResponse, Integer.MAX_VALUE) == 0
                        ? userResponse.request() : null;
            }
        }
        return null;
    }

    /**
     * Resolves Location against the current URL and gives null when redirects are off, the header
     * is missing, the target cannot be resolved, or the scheme changes while SSL redirects are
     * off.
     */
    public final Request buildRedirectRequest(String method, Response userResponse) {
        if (!client.followRedirects()) {
            return null;
        }
        String location = userResponse.header("Location");
        if (location == null) {
            return null;
        }
        HttpUrl url = userResponse.request().url().resolve(location);
        if (url == null) {
            return null;
        }

        boolean sameScheme = url.scheme().equals(userResponse.request().url().scheme());
        if (!sameScheme && !client.followSslRedirects()) {
            return null;
        }

        Request.Builder requestBuilder = userResponse.request().newBuilder();
        // OkHttp's HttpMethod rules apply: a POST answered with 302 becomes a GET without a body,
        // and its Content-Type, Content-Length and Transfer-Encoding headers are removed; only a
        // method that redirects with its body keeps both.
        if (HttpMethod.permitsRequestBody(method)) {
            final boolean maintainBody = HttpMethod.redirectsWithBody(method);
            if (HttpMethod.redirectsToGet(method)) {
                requestBuilder.method("GET", null);
            } else {
                RequestBody requestBody = maintainBody ? userResponse.request().body() : null;
                requestBuilder.method(method, requestBody);
            }
            if (!maintainBody) {
                requestBuilder.removeHeader("Transfer-Encoding");
                requestBuilder.removeHeader("Content-Length");
                requestBuilder.removeHeader("Content-Type");
            }
        }

        // Authorization is removed when host, port or scheme changes, so the credential goes only
        // to the same origin.
        boolean sameHost = userResponse.request().url().host().equals(url.host())
                && userResponse.request().url().port() == url.port()
                && userResponse.request().url().scheme().equals(url.scheme());
        if (!sameHost) {
            requestBuilder.removeHeader("Authorization");
        }
        return requestBuilder.url(url).build();
    }
}
