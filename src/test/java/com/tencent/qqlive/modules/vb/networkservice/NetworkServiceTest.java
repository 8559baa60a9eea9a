/*
 * Sends requests through IVBNetworkService to a local HttpServer that echoes each request body,
 * and checks the RequestError code and NetworkResult that reach the callback. setUp sets the
 * server-domain property to that server before NetTestEnv.setUp and RAFT.get, and a request
 * without a domain is expected to land there. Paths beginning with /slow are answered after 1.5 s,
 * which keeps a request in flight long enough to cancel it. A third test covers the network-state
 * and foreground listeners.
 */
package com.tencent.qqlive.modules.vb.networkservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.tencent.qqlive.modules.vb.networkservice.service.IVBNetworkService;
import com.tencent.raft.raftframework.RAFT;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import network.NetworkRequest2;
import network.RequestCallback;
import network.RequestError;
import result.NetworkResult;

/** Domain requests through IVBNetworkService, on the default server domain setting. */
@RunWith(RobolectricTestRunner.class)
public class NetworkServiceTest {
    private HttpServer server;
    private IVBNetworkService service;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the domain strings read it back from
        // getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (exchange.getRequestURI().getPath().startsWith("/slow")) {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException ignored) {
                }
            }
            // Replies 200 with the request body unchanged; for an empty body the length 0 makes
            // HttpServer use chunked encoding.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty(netutils.AppCacheHolder.SERVER_DOMAIN_PROPERTY, "127.0.0.1:" + server.getAddress().getPort() + "/trpc");
        netenv.NetTestEnv.setUp();
        service = RAFT.get(IVBNetworkService.class);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * onFinish stores both arguments and releases the latch. await fails the test if no reply
     * comes within 30 s and returns only the error, so the result has to be read from its field.
     */
    static class Result implements RequestCallback {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<RequestError> error = new AtomicReference<>();
        final AtomicReference<NetworkResult> result = new AtomicReference<>();

        @Override
        public void onFinish(RequestError requestError, NetworkResult networkResult) {
            error.set(requestError);
            result.set(networkResult);
            done.countDown();
        }

        RequestError await() throws InterruptedException {
            assertTrue(done.await(30, TimeUnit.SECONDS));
            return error.get();
        }
    }

    @Test
    public void requestWithoutDomainGoesToTheDefaultServerDomain() throws Exception {
        NetworkRequest2 request = new NetworkRequest2();
        request.requestId = service.getAutoIncrementId();
        request.body = new byte[]{7, 8};
        Result result = new Result();
        service.sendRequest(request, result, null);
        assertEquals(0, result.await().code);
        assertArrayEquals(new byte[]{7, 8}, result.result.get().data);
        // The request set no domain, yet its body came back echoed, and the configured domain
        // keeps its /trpc path.
        assertTrue(service.getServerDomain().endsWith("/trpc"));
    }

    @Test
    public void cancelAndEmptyRequest() throws Exception {
        Result empty = new Result();
        service.sendRequest(new NetworkRequest2(), empty, null);
        // A request with no id and no body ends with -20000.
        assertEquals(-20000, empty.await().code);

        NetworkRequest2 request = new NetworkRequest2();
        request.requestId = service.getAutoIncrementId();
        request.domain = "127.0.0.1:" + server.getAddress().getPort() + "/slow";
        request.body = new byte[]{1};
        Result cancelled = new Result();
        service.sendRequest(request, cancelled, null);
        // The /slow handler holds the reply for 1500 ms, so after 200 ms the request must still be
        // running when it is cancelled; the cancel then ends it with -20001.
        Thread.sleep(200);
        assertTrue(service.isRunning(request.requestId));
        service.cancel(request.requestId);
        assertEquals(-20001, cancelled.await().code);
    }

    @Test
    public void stateAndForegroundListeners() {
        java.util.List<com.tencent.qqlive.modules.vb.networkservice.export.VBNetworkState> states = new java.util.ArrayList<>();
        network.NetworkStateListener stateListener = states::add;
        service.registerNetworkStateListener(stateListener);
        // Registering the listener delivers the current state once.
        assertEquals(1, states.size());

        java.util.List<String> stages = new java.util.ArrayList<>();
        network.FrontBackgroundListener stageListener = new network.FrontBackgroundListener() {
            @Override
            public void onForeground() {
                stages.add("front");
            }

            @Override
            public void onBackground() {
                stages.add("back");
            }
        };
        service.registerFrontBackgroundListener(stageListener);
        // Robolectric gives every test a new Application; the service keeps the one it started with.
        com.tencent.qqlive.modules.vb.networkservice.impl.NetworkInitializer.application = org.robolectric.RuntimeEnvironment.getApplication();
        // startMonitor runs after the application is set; an activity that is set up and then
        // stopped must produce "front" and then "back".
        service.startMonitor();
        org.robolectric.android.controller.ActivityController<android.app.Activity> activity =
                org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup();
        activity.stop();
        assertEquals(java.util.Arrays.asList("front", "back"), stages);
        service.unregisterFrontBackgroundListener(stageListener);
        service.unregisterNetworkStateListener(stateListener);
    }
}
