/*
 * Sends GetMyInviteCodeReq through VBPBService to a local TrpcServer whose handler answers with
 * the invited field, and checks the decoded answer and the request head. Other tests cover
 * dispatch queries on a network change, moving to the next IP on a connect error, the Flutter
 * pigeon bridge, interceptors and statistics reported to Beacon. setUp starts a new server for
 * every test and points the server domain at it. send() waits for the weakly held callback by
 * idling the main looper, and lastHead decodes the head of the newest matching call.
 */
package com.tencent.qqlive.modules.vb.pb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.beacon.event.open.BeaconReport;
import com.tencent.qqlive.modules.vb.kv.service.IVBKVService;
import com.tencent.qqlive.modules.vb.networkservice.impl.NetworkServiceManager;
import com.tencent.qqlive.modules.vb.networkservice.service.IVBNetworkService;
import com.tencent.qqlive.modules.vb.pb.impl.PbServiceInitializer;
import com.tencent.qqlive.modules.vb.pb.impl.VBPBNetworkState;
import com.tencent.qqlive.modules.vb.pb.service.IVBPBService;
import com.tencent.qqlive.modules.vb.personalize.export.VBBucketInfo;
import com.tencent.qqlive.modules.vb.personalize.impl.PersonalizeManager;
import com.tencent.qqlive.modules.vb.personalize.service.IVBPersonalizeService;
import com.tencent.qqlive.modules.vb.platforminfo.service.IVBPlatformInfoService;
import com.tencent.qqlive.protocol.vb.pb.RequestHead;
import com.tencent.raft.raftframework.RAFT;
import com.tencent.storyverse.qimei.SVQimeiService;
import com.tencent.trpcprotocol.storyverse.pb.GetMyInviteCodeReq;
import com.tencent.trpcprotocol.storyverse.pb.GetMyInviteCodeRsp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.trouter.engine.EngineManager;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BasicMessageChannel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.Reference;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.concurrent.atomic.AtomicReference;

import app.personalize.PersonalizeHostImpl;
import kv.DaoHolder;
import network.NetworkRequest2;
import network.RequestCallback;
import com.squareup.wire.Message;

import pbapi.PbInterceptor;
import pbapi.ProtoObserver;
import request.RequestInfo;
import pbservice.PBMessages;
import pigeon.DartSide;
import trpc.ias.accessDispQuery.DispatchResponse;
import trpc.ias.accessDispQuery.DispatchUnitResult;
import trpc.ias.accessDispQuery.Endpoint;
import support.KvStoreAdapter;
import trpcserver.TrpcServer;

/**
 * PB requests through VBPBService (as login and the splash send them): packed into the tRPC frame,
 * sent through the network adapter to the local tRPC back end, the answer decoded to the response
 * class and handed to the callback.
 */
@RunWith(RobolectricTestRunner.class)
public class PbServiceTest {
    private static final String CALLEE = "trpc.storyverse.sv_invitation_logic.SvInvitationLogic";
    /**
     * The full function path, "/" + CALLEE + "/GetMyInviteCode"; lastHead and the first test match
     * calls on it.
     */
    private static final String FUNC = "/trpc.storyverse.sv_invitation_logic.SvInvitationLogic/GetMyInviteCode";
    private TrpcServer server;

    @Before
    public void setUp() throws Exception {
        server = new TrpcServer().start();
        System.setProperty(netutils.AppCacheHolder.SERVER_DOMAIN_PROPERTY, server.domain());
        netenv.NetTestEnv.setUp();
        // The handler reads invited each time it answers, so a test that changes the field changes
        // only later answers.
        server.addHandler(CALLEE, FUNC, call -> new GetMyInviteCodeRsp.Builder().has_invited(invited).build().encode());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private boolean invited = true;

    /** Runs the main looper (as the app's main thread would) until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // The assertion inside the loop fails the test after 60 s; idleFor moves the looper clock
        // 50 ms, so posts delayed that long also run, and the sleep gives network threads time.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    private RequestHead lastHead() throws Exception {
        // Returns the head of the last call to FUNC on this test's server, or null if there was
        // none.
        RequestHead head = null;
        for (TrpcServer.Call c : server.calls()) {
            if (FUNC.equals(c.func)) {
                head = RequestHead.ADAPTER.decode(c.requestHead);
            }
        }
        return head;
    }

    /** Sends through the service and waits for the callback: the decoded response, or the error code. */
    private Object send(GetMyInviteCodeReq request) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Object> result = new AtomicReference<>();
        // the service holds callbacks weakly: kept reachable here until it answers
        ProtoObserver<GetMyInviteCodeReq, GetMyInviteCodeRsp> observer = new ProtoObserver<GetMyInviteCodeReq, GetMyInviteCodeRsp>() {
            @Override
            public void onSuccess(int requestId, GetMyInviteCodeReq req, GetMyInviteCodeRsp response) {
                result.set(response);
                done.countDown();
            }

            @Override
            public void onFailure(int requestId, int errorCode, GetMyInviteCodeReq req, GetMyInviteCodeRsp response, Throwable throwable) {
                result.set(errorCode);
                done.countDown();
            }
        };
        RAFT.get(IVBPBService.class).send(request, CALLEE, FUNC, observer, null);
        await(() -> done.getCount() == 0);
        // Keeps the observer strongly reachable until the wait is over; otherwise it could be
        // collected and the latch would never count down.
        Reference.reachabilityFence(observer);
        // A GetMyInviteCodeRsp on success or an Integer error code on failure; callers cast as
        // they expect.
        return result.get();
    }

    @Test
    public void requestReachesTheServerAndItsDecodedResponseComesBack() throws Exception {
        Object response = send(new GetMyInviteCodeReq());

        assertEquals(Boolean.TRUE, ((GetMyInviteCodeRsp) response).has_invited);
        TrpcServer.Call call = null;
        for (TrpcServer.Call c : server.calls()) {
            if (FUNC.equals(c.func)) {
                call = c;
            }
        }
        assertEquals(CALLEE, call.callee);
        assertTrue(call.requestHead.length > 0);
    }

    @Test
    public void networkChangeQueriesTheDispatchAndTheNacListLandsInKv() throws Exception {
        // Getting the service starts it, so DaoHolder.kvStore and the network state listener used
        // below exist.
        RAFT.get(IVBPBService.class);
        // the KV the PB service was started with (the first test to start it made it)
        IVBKVService kv = ((KvStoreAdapter) DaoHolder.kvStore).kvService;
        // Removing the old list first makes the await see a new write, not an earlier test's
        // value.
        kv.remove("naclist");

        PbServiceInitializer.networkStateListener.onNetworkStateChange(VBPBNetworkState.NETWORK_STATE_WIFI);
        await(() -> kv.getBytes("naclist") != null);

        DispatchResponse nac = DispatchResponse.ADAPTER.decode(kv.getBytes("naclist"));
        // The dispatch answer is keyed by domain, and the first endpoint for this server's domain
        // must be 127.0.0.1.
        assertEquals("127.0.0.1", nac.unitResults.get(server.domain()).endpoints.get(0).ip);
    }

    /** Sends a request to the domain through the network service and gives its error code. */
    private static int sendTo(IVBNetworkService network, String domain) throws InterruptedException {
        NetworkRequest2 request = new NetworkRequest2();
        // Each request gets a new id from the service; the one-byte body only needs to be
        // non-empty.
        request.requestId = network.getAutoIncrementId();
        request.domain = domain;
        request.body = new byte[]{1};
        CountDownLatch done = new CountDownLatch(1);
        AtomicInteger code = new AtomicInteger();
        RequestCallback callback = (error, result) -> {
            code.set(error.code);
            done.countDown();
        };
        network.sendRequest(request, callback, null);
        assertTrue(done.await(30, TimeUnit.SECONDS));
        Reference.reachabilityFence(callback);
        return code.get();
    }

    @Test
    public void aHostNameGoesToItsDispatchedIpsTheNextTakingOverOnAConnectError() throws Exception {
        RAFT.get(IVBPBService.class);
        IVBNetworkService network = RAFT.get(IVBNetworkService.class);
        // the host behind the name takes connections on 127.0.0.1 (nothing listens on 127.0.0.2)
        try (ServerSocket host = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            String domain = "pb.invalid:" + host.getLocalPort() + "/trpc";
            // the name does not resolve; the request makes the domain one the dispatch asks for
            assertEquals(-828, sendTo(network, domain));
            server.addHandler("trpc.ias.accessDispQuery.DispServiceV1", "/trpc.ias.accessDispQuery.DispServiceV1/dispatch",
                    call -> new DispatchResponse.Builder().code(0).unitResults(Collections.singletonMap(domain,
                            new DispatchUnitResult.Builder().code(0).endpoints(Arrays.asList(
                                    new Endpoint.Builder().ip("127.0.0.2").type(1).build(),
                                    new Endpoint.Builder().ip("127.0.0.1").type(2).build())).build())).build().encode());
            PbServiceInitializer.networkStateListener.onNetworkStateChange(VBPBNetworkState.NETWORK_STATE_WIFI);
            // Waits until the domain's address manager holds the first dispatched IP.
            await(() -> "127.0.0.2".equals(NetworkServiceManager.NetworkServiceManagerHolder.INSTANCE
                    .networkManagers.get(domain).addressManager.getAddress().address));

            // the first dispatched IP refuses the connection
            assertEquals(-824, sendTo(network, domain));
            // the next one takes the request (the TLS handshake then fails: the host speaks none)
            Future<Boolean> reached = Executors.newSingleThreadExecutor().submit(() -> {
                try (Socket connection = host.accept()) {
                    return true;
                }
            });
            // Any nonzero code is accepted, since only the connection matters here, not the exact
            // error.
            assertTrue(sendTo(network, domain) != 0);
            assertTrue(reached.get(30, TimeUnit.SECONDS));
        }
    }

    @Test
    public void requestFromDartComesBackOnTheFlutterApi() throws Exception {
        // an engine as the app creates it; SvFlutterPlugin (attached by SVApplication) registers the PB bridge
        FlutterEngine engine = EngineManager.INSTANCE.createGroupEngine().engine;
        List<PBMessages.Response> responses = new CopyOnWriteArrayList<>();
        new BasicMessageChannel<>(engine.getDartExecutor().getDartMessenger(), "dev.flutter.pigeon.PBServiceFlutterApi.onResponse",
                PBMessages.PBCodec.instance).setMessageHandler((message, reply) -> {
                    responses.add((PBMessages.Response) ((List<?>) message).get(0));
                    reply.reply(null);
                });
        PBMessages.Request request = new PBMessages.Request();
        request.callee = CALLEE;
        request.func = FUNC;
        request.busiData = new GetMyInviteCodeReq().encode();

        Number id = (Number) DartSide.result(DartSide.call(engine, "dev.flutter.pigeon.PBServiceNaviveApi.sendRequest", PBMessages.PBCodec.instance, request));
        await(() -> !responses.isEmpty());

        PBMessages.Response response = responses.get(0);
        // The response must carry the id sendRequest returned, with error code 0.
        assertEquals(id.longValue(), response.requestId.longValue());
        assertEquals(0L, response.errorCode.longValue());
        assertEquals(Boolean.TRUE, GetMyInviteCodeRsp.ADAPTER.decode(response.busiData).has_invited);
        // Cancelling the finished request answers null.
        assertEquals(null, DartSide.result(DartSide.call(engine, "dev.flutter.pigeon.PBServiceNaviveApi.cancelRequest", PBMessages.PBCodec.instance, id)));
    }

    /** Keeps the last answer frame received and, once mock is set, answers requests with it. */
    private static class MockInterceptor implements PbInterceptor {
        /**
         * volatile because the network path writes these fields while the test thread reads and
         * sets them.
         */
        volatile byte[] received;
        volatile byte[] mock;

        @Override public byte[] encodeChain(byte[] data, Message<?, ?> message, RequestInfo info) { return data; }
        /**
         * Returns mock, which stays null until the test sets it.
         */
        @Override public byte[] decodeChain(byte[] data, Message<?, ?> message, RequestInfo info) { return mock; }
        @Override public byte[] compressChain(byte[] data, Message<?, ?> message, RequestInfo info) { return data; }
        @Override public byte[] postEncodeChain(byte[] data, Message<?, ?> message, RequestInfo info) { return data; }
        @Override public byte[] preDecodeChain(byte[] data, Message<?, ?> message, RequestInfo info) { return data; }
        @Override public byte[] unwrapChain(byte[] data, Message<?, ?> message, RequestInfo info) { return data; }

        @Override
        public byte[] postDecodeChain(byte[] data, Message<?, ?> message, RequestInfo info) {
            // Keeps the latest frame passed through postDecodeChain, which the test then replays
            // as the mock.
            received = data;
            return data;
        }
    }

    @Test
    public void registeredInterceptorSeesTheAnswerAndMocksTheNextUntilUnregistered() throws Exception {
        IVBPBService service = RAFT.get(IVBPBService.class);
        MockInterceptor interceptor = new MockInterceptor();
        assertTrue(service.registInterceptor(interceptor));
        try {
            send(new GetMyInviteCodeReq());
            // The frame recorded from a true answer becomes the mock while the server would now
            // answer false, so getting true back shows the answer came from the interceptor; the
            // call count staying the same shows the server got no request.
            interceptor.mock = interceptor.received;
            invited = false;
            int calls = server.calls().size();

            // the recorded answer comes back without reaching the server
            assertEquals(Boolean.TRUE, ((GetMyInviteCodeRsp) send(new GetMyInviteCodeReq())).has_invited);
            assertEquals(calls, server.calls().size());
        } finally {
            // In finally so the interceptor is removed even when an assertion fails.
            assertTrue(service.unregistInterceptor(interceptor));
        }
        // Once unregistered, the answer comes from the server again and is false.
        assertEquals(Boolean.FALSE, ((GetMyInviteCodeRsp) send(new GetMyInviteCodeReq())).has_invited);
    }

    @Test
    public void theStartsPlatformInfoGoesIntoTheRequestHead() throws Exception {
        // The channel id stored here must show up in the head as sdk_version "77".
        RAFT.get(IVBPlatformInfoService.class).storeChannelId(77);

        send(new GetMyInviteCodeReq());

        // the values SVApplication gives the platform info, and the screen it reads
        RequestHead head = lastHead();
        assertEquals("1.0.20.10179", head.version_info.app_version_name);
        assertEquals("1", head.version_info.app_version_code);
        assertEquals("101998178", head.version_info.app_id);
        assertEquals(Integer.valueOf(5490303), head.version_info.platform_id);
        assertEquals("77", head.version_info.sdk_version);
        assertTrue(head.device_info.screen_width > 0 && head.device_info.screen_height > 0);
    }

    @Test
    public void theRequestsStatisticsReachBeaconThroughThePbReporter() throws Exception {
        send(new GetMyInviteCodeReq());

        // the reporter SVApplication configures the PB service with (app.support.PhotoHelper), to the DT reporter
        await(() -> BeaconReport.getInstance().getReportedEvents().stream().anyMatch(event ->
                "nxnetwork_request_stat_event".equals(event.code) && FUNC.equals(event.params.get("func"))));
    }

    @Test
    public void theDeviceQimeiIsTheHeadsSession() throws Exception {
        // the qimei the start stores (on a first start, once Beacon hands it out)
        await(() -> !SVQimeiService.getQimei().isEmpty());

        send(new GetMyInviteCodeReq());

        RequestHead head = lastHead();
        // The qimei must be both the head's manifest_guid and the start of test_config, followed
        // by "@".
        assertEquals(SVQimeiService.getQimei(), head.device_info.manifest_guid);
        assertTrue(head.test_config.startsWith(SVQimeiService.getQimei() + "@"));
    }

    @Test
    public void storedBucketRecordGoesIntoTheRequestHead() throws Exception {
        RAFT.get(IVBPBService.class);
        VBBucketInfo bucket = new VBBucketInfo();
        bucket.mBucketId = 42;
        bucket.mExtra = "exp";
        // written to the personalize KV as the records' owner writes them
        ((PersonalizeHostImpl) PersonalizeManager.host).kvService.putObjSync("vb_personalize_bucket_info", bucket, true);
        IVBPersonalizeService personalize = RAFT.get(IVBPersonalizeService.class);
        // Waits until the personalize service has read the stored record, so the head built next
        // carries bucket 42 and extra "exp".
        await(() -> personalize.getBucketInfo() != null && personalize.getBucketInfo().mBucketId == 42);

        send(new GetMyInviteCodeReq());

        RequestHead head = lastHead();
        assertEquals(Integer.valueOf(42), head.bucket_info.bucket_id);
        assertEquals("exp", head.bucket_info.extra);
    }
}
