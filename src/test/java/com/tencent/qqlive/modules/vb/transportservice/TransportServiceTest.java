/*
 * Runs IVBTransportService against a JDK HttpServer on an ephemeral loopback port. Its /echo
 * context returns the request body and content type, and its /slow context answers only after 1.5
 * s. Each request's listener is a Result, whose latch and references carry the TransportResult and
 * HttpResponse from the callback thread to the test. The tests pin down how outcomes map to codes:
 * 0 on success, the HTTP status for a 404, and fixed negative codes for a refused connection, an
 * empty request, a read timeout and a cancel.
 */
package com.tencent.qqlive.modules.vb.transportservice;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.sun.net.httpserver.HttpServer;
import com.tencent.qqlive.modules.vb.transportservice.service.IVBTransportService;
import com.tencent.raft.raftframework.RAFT;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import listener.BytesListener;
import listener.JsonListener;
import net.sydalor.HttpResponse;
import request.BinaryRequest;
import request.JsonRequest;
import request.TransportResult;

/** Requests through IVBTransportService to a local HTTP server. */
@RunWith(RobolectricTestRunner.class)
public class TransportServiceTest {
    private HttpServer server;
    private String base;
    private IVBTransportService service;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS pick a free port; base is then built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            // Any path under /echo reaches this handler; a path ending in /missing gets a 404 but
            // still has its body echoed.
            int status = exchange.getRequestURI().getPath().endsWith("/missing") ? 404 : 200;
            // Echoes the request's Content-Type back as X-Type, so a test can see which type the
            // service sent.
            exchange.getResponseHeaders().add("X-Type", exchange.getRequestHeaders().getFirst("Content-Type"));
            // A length of -1 tells HttpServer there is no response body, while 0 would mean
            // chunked, so an empty echo must use -1.
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/slow", exchange -> {
            try {
                // Long enough to outlast the short read timeout in errorCodes and the 200 ms wait
                // before cancel in the last test.
                Thread.sleep(1500);
            } catch (InterruptedException ignored) {
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        // No scheme: the tests pass host, port and path together as the request's domain.
        base = "127.0.0.1:" + server.getAddress().getPort();
        netenv.NetTestEnv.setUp();
        service = RAFT.get(IVBTransportService.class);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Collects a single callback; the latch is counted down only after both references are set.
     */
    private static class Result implements BytesListener {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicReference<TransportResult> result = new AtomicReference<>();
        final AtomicReference<HttpResponse<?>> response = new AtomicReference<>();

        @Override
        public void onFinish(TransportResult transportResult, HttpResponse httpResponse) {
            result.set(transportResult);
            response.set(httpResponse);
            done.countDown();
        }

        TransportResult await() throws InterruptedException {
            // Fails the test instead of waiting without bound when the callback never comes.
            assertEquals(true, done.await(30, TimeUnit.SECONDS));
            return result.get();
        }
    }

    /**
     * JsonListener is a separate interface, so this class forwards to a Result to reuse its latch
     * and references.
     */
    private static class JsonResult implements JsonListener {
        final Result inner = new Result();

        @Override
        public void onFinish(TransportResult transportResult, HttpResponse httpResponse) {
            inner.onFinish(transportResult, httpResponse);
        }
    }

    private BinaryRequest bytes(String url, byte[] body) {
        BinaryRequest request = new BinaryRequest();
        request.domain = url;
        request.body = body;
        return request;
    }

    @Test
    public void bytesRequestComesBackWithCodeZero() throws Exception {
        Result result = new Result();
        long id = service.sendRequestWithBytes(bytes(base + "/echo", new byte[]{1, 2, 3}), result);
        TransportResult transportResult = result.await();
        assertEquals(0, transportResult.code);
        assertArrayEquals(new byte[]{1, 2, 3}, (byte[]) result.response.get().body);
        // HttpServer's Headers keeps names with only the first letter capitalized, so the echoed
        // header arrives as X-type. Its value shows that a bytes request is sent as
        // application/octet-stream.
        assertEquals("application/octet-stream", result.response.get().headers.get("X-type").get(0).toString());
        // cancel and isRunning in the last test take this same id.
        assertEquals(true, id > 10000000L);
    }

    @Test
    public void jsonRequestIsParsedForABytesListener() throws Exception {
        JsonRequest request = new JsonRequest();
        request.domain = base + "/echo";
        request.body = new JSONObject().put("a", 1);
        JsonResult result = new JsonResult();
        service.sendRequestWithJson(request, result);
        assertEquals(0, result.inner.await().code);
        // For a JSON request the listener's body is already a JSONObject, parsed from the echoed
        // text.
        assertEquals(1, ((JSONObject) result.inner.response.get().body).getInt("a"));
    }

    @Test
    public void errorCodes() throws Exception {
        Result notFound = new Result();
        service.sendRequestWithBytes(bytes(base + "/echo/missing", new byte[]{1}), notFound);
        assertEquals(404, notFound.await().code);

        int closedPort;
        // The socket closes when the try block ends, leaving a port with nothing listening, so the
        // connection is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        Result refused = new Result();
        service.sendRequestWithBytes(bytes("127.0.0.1:" + closedPort + "/x", new byte[]{1}), refused);
        TransportResult refusedResult = refused.await();
        assertEquals(-824, refusedResult.code);
        assertEquals(true, refusedResult.connectError);

        Result empty = new Result();
        // An empty domain with no body fails at once: -30000 is both returned by the call and
        // delivered to the listener.
        assertEquals(-30000, service.sendRequestWithBytes(bytes("", null), empty));
        assertEquals(-30000, empty.await().code);

        BinaryRequest timeout = bytes(base + "/slow", new byte[]{1});
        // The short read timeout ends the wait on /slow before its 1.5 s answer comes, giving
        // -823.
        timeout.readTimeout = 0.3;
        Result timedOut = new Result();
        service.sendRequestWithBytes(timeout, timedOut);
        assertEquals(-823, timedOut.await().code);
    }

    @Test
    public void cancelReportsMinus30001() throws Exception {
        Result result = new Result();
        long id = service.sendRequestWithBytes(bytes(base + "/slow", new byte[]{1}), result);
        // Gives the request time to start while the /slow handler is still sleeping.
        Thread.sleep(200);
        assertEquals(true, service.isRunning((int) id));
        // After cancel the listener gets -30001, and isRunning turns false for the same id, cast
        // to int because that method takes an int.
        service.cancel(id);
        assertEquals(-30001, result.await().code);
        assertEquals(false, service.isRunning((int) id));
    }
}
