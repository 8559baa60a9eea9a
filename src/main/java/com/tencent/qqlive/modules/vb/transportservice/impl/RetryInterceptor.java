/*
 * Passes each request down the OkHttp chain once and, whatever the outcome, resets the retry count
 * on the request's record before it returns the response or rethrows the failure. The retry flag
 * is read from the RequestTag and logged, but no second attempt is made. A null chain or call
 * yields a null response rather than an exception.
 */
package com.tencent.qqlive.modules.vb.transportservice.impl;

import java.io.IOException;

import com.tencent.qqlive.modules.vb.unicmd.impl.DebugConfig;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import request.RequestRecord;
import request.RequestTag;

public class RetryInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (chain == null) {
            return null;
        }
        Request request = chain.request();
        Call call = chain.call();
        if (call == null) {
            return null;
        }
        String requestTag = RequestAssistant.getRequestTag(call);

        boolean retryForTransportConfig = false;
        // The tag is taken from the call's original request, not from chain.request(), which
        // earlier interceptors may have rebuilt.
        Request tempRequest = call.request();
        if (tempRequest != null) {
            RequestTag realRequestTag = tempRequest.tag(RequestTag.class);
            if (realRequestTag != null) {
                retryForTransportConfig = realRequestTag.retryEnable;
            }
        }


        DebugConfig.logger.i("NXNetwork_Transport_HttpImpl",
                requestTag + " intercept() retry enable: " + retryForTransportConfig);

        Response response = null;
        IOException responeException = null;

        // A cancelled call is not proceeded; it ends with a cancellation exception.
        if (!call.isCanceled()) {
            // Only IOException is caught; any other exception from proceed skips the record reset
            // and propagates directly.
            try {
                response = chain.proceed(request);
            } catch (IOException e) {
                responeException = e;
                DebugConfig.logger.e("NXNetwork_Transport_HttpImpl",
                        requestTag + " intercept() retry fail: " + e.getMessage());
            }
        } else {
            responeException = new IOException("Canceled");
        }

        if (retryForTransportConfig && response != null && !response.isSuccessful()) {
            // no retry is performed here
        }

        long requestId = RequestAssistant.getRequestId(call);
        RequestRecordManager requestRecordManager = RequestRecordManager.SingletonHolder.INSTANCE;

        RequestRecord requestRecord = requestRecordManager.requests.get(requestId);
        if (requestRecord != null) {
            // The reset happens before any rethrow, so the record is also updated on failure and
            // cancellation; a missing record is skipped.
            requestRecord.retryCount = 0;
        }

        if (responeException != null) {
            throw responeException;
        }

        return response;
    }

}
