/*
 * Application interceptor that runs each call through a new RetryAndFollowUpInterceptor, so the
 * canceled flag and client field are never shared between calls.
 */
package app.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class RetryInterceptor implements Interceptor {

    public RetryInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        RetryAndFollowUpInterceptor delegate = new RetryAndFollowUpInterceptor();
        return delegate.intercept(chain);
    }
}
