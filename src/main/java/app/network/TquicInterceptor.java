/*
 * Final step of the chain: it performs the exchange through a TquicCall built from the current
 * chain, which must be a RealInterceptorChain. The call is released in a finally block, so it is
 * freed whether call() returns or throws.
 */
package app.network;

import connection.ConnectionWrapper;
import com.tencent.qqlive.modules.vb.tquic.impl.TquicCall;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

public class TquicInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        ConnectionWrapper connectionWrapper = request.tag(ConnectionWrapper.class);

        TquicCall tquicCall = TquicCall.create((RealInterceptorChain) chain);
        Response call;
        try {
            call = tquicCall.call();
        } finally {
            tquicCall.release();
        }
        return call;
    }
}
