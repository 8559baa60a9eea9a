/*
 * Sends byte requests as HTTP POSTs with OkHttp on a work thread from ITabThread and reports the
 * outcome to the caller's listener. The send method builds the call, stores the listener in
 * callbacks keyed by that call and queues a NetworkRequestTask. The task executes the call
 * synchronously, removes the listener for that call, and passes it an error object plus the body
 * bytes if a response arrived.
 */
package com.tencent.tab.sdk.core.impl;

import com.tencent.tab.sdk.core.export.injector.network.ITabNetwork;
import com.tencent.tab.sdk.core.export.injector.network.TabNetworkError;
import com.tencent.tab.sdk.core.export.injector.network.listener.ITabNetworkBaseListener;
import com.tencent.tab.sdk.core.export.injector.network.listener.ITabNetworkBytesListener;
import com.tencent.tab.sdk.core.export.injector.network.request.TabNetworkBytesRequest;
import com.tencent.tab.sdk.core.export.injector.network.response.TabNetworkBytesResponse;
import com.tencent.tab.sdk.core.export.injector.thread.ITabThread;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class TabNetworkImpl implements ITabNetwork {

    /**
     * Weak keys let an entry go once its Call is unreachable; the pending task holds the call, so
     * the entry lives until the task removes it. The map is synchronized because the caller's
     * thread puts entries and work threads remove them.
     */
    public final Map<Call, ITabNetworkBytesListener> callbacks =
            Collections.synchronizedMap(new WeakHashMap<Call, ITabNetworkBytesListener>());

    public final ITabThread thread;

    public final OkHttpClient client;

    public TabNetworkImpl(ITabThread thread) {
        this.thread = thread;
        client = new OkHttpClient.Builder().build();
    }

    @Override
    public long sendBytesRequestWithBytesResponse(TabNetworkBytesRequest request,
                                                  ITabNetworkBytesListener listener) {

        // A null request is rejected with -1, and no listener is ever called.
        if (request == null) {
            return -1L;
        }

        String url = ConfigUtils.stringOrDefault(request.getUrl(), "");
        // The system property "tab.server" (e.g. http://127.0.0.1:8080) sends the requests to that
        // server instead, with the same path.
        String server = System.getProperty("tab.server");
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (server != null && !server.isEmpty() && httpUrl != null) {
            url = server + httpUrl.encodedPath();
        }
        byte[] requestData = request.getData();
        // A missing body becomes an empty array, so RequestBody.create always gets data.
        byte[] data = requestData == null ? new byte[0] : requestData;
        int connTimeout = ConfigUtils.intOrDefault(request.getConnTimeOut(), 15);
        int readTimeout = ConfigUtils.intOrDefault(request.getReadTimeOut(), 15);
        int writeTimeout = ConfigUtils.intOrDefault(request.getWriteTimeOut(), 15);

        RequestBody body = RequestBody.create(
                MediaType.parse("application/proto"), data);
        Request requestWrapper = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        // newBuilder shares the base client's connection pool and dispatcher while giving this
        // call its own timeouts in seconds.
        Call call = client.newBuilder()
                .connectTimeout((long) connTimeout, TimeUnit.SECONDS)
                .readTimeout((long) readTimeout, TimeUnit.SECONDS)
                .writeTimeout((long) writeTimeout, TimeUnit.SECONDS)
                .build().newCall(requestWrapper);

        // Registered before the task is queued, so the task finds it when it runs.
        callbacks.put(call, listener);

        thread.execWorkTask(new NetworkRequestTask(this, call));

        return -1L;
    }

    public static class NetworkRequestTask extends WeakRefRunnable<TabNetworkImpl> {

        public final Call call;

        public NetworkRequestTask(TabNetworkImpl networkImpl,
                                  Call call) {
            super(networkImpl);
            this.call = call;
        }

        @Override
        public void run() {

            TabNetworkImpl sender = getReference();

            if (sender == null) {
                return;
            }

            Response response = null;
            try {
                // Any exception leaves response null, which is reported as result code -1 with
                // error code -1.
                response = call.execute();
            } catch (Exception ignored) {
            }

            // Removing the entry means each call notifies its listener at most once; a null
            // listener ends the task silently.
            ITabNetworkBaseListener listener = sender.callbacks.remove(call);
            if (listener == null) {
                return;
            }

            int resultCode = response == null ? -1 : response.code();
            // Only HTTP 200 counts as success, giving result code 1. Any other status, for example
            // 404, gives result code -1 with errorCode 404.
            TabNetworkError.Builder errorBuilder =
                    resultCode == 200 ?
                            new TabNetworkError.Builder()
                                    .resultCode(1)
                                    .resultMessage("请求成功") :
                            new TabNetworkError.Builder().resultCode(-1)
                                    .resultMessage("请求失败")
                                    .errorCode(response != null ? response.code() : -1)
                                    .errorMessage("unknown");
            TabNetworkError error = errorBuilder.build();

            TabNetworkBytesResponse.Builder responseBuilder = null;
            if (response != null) {
                byte[] resultData = null;
                try {
                    // A failed body read leaves the data null but still delivers a response
                    // object.
                    resultData = response.body().bytes();
                } catch (Exception ignored) {
                }
                responseBuilder = new TabNetworkBytesResponse.Builder()
                        .data(resultData);
            }

            TabNetworkBytesResponse resultResponse =
                    responseBuilder == null ? null : responseBuilder.build();
            listener.onRequestFinish(error, resultResponse);
        }
    }
}
