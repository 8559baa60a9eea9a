package com.tencent.qqlive.modules.vb.pb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.qqlive.modules.vb.kv.service.IVBKVService;
import com.tencent.qqlive.modules.vb.pb.impl.PbServiceInitializer;
import com.tencent.qqlive.modules.vb.pb.impl.VBPBNetworkState;
import com.tencent.qqlive.modules.vb.pb.service.IVBPBService;
import com.tencent.raft.raftframework.RAFT;
import com.tencent.trpcprotocol.storyverse.pb.GetMyInviteCodeReq;
import com.tencent.trpcprotocol.storyverse.pb.GetMyInviteCodeRsp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import pbapi.ProtoObserver;
import trpc.ias.accessDispQuery.DispatchResponse;
import trpcserver.TrpcServer;

/**
 * PB requests through VBPBService (as login and the splash send them): packed into the tRPC frame,
 * sent through the network adapter to the local tRPC back end, the answer decoded to the response
 * class and handed to the callback.
 */
@RunWith(RobolectricTestRunner.class)
public class PbServiceTest {
    private static final String CALLEE = "trpc.storyverse.sv_invitation_logic.SvInvitationLogic";
    private static final String FUNC = "/trpc.storyverse.sv_invitation_logic.SvInvitationLogic/GetMyInviteCode";
    private TrpcServer server;

    @Before
    public void setUp() throws Exception {
        server = new TrpcServer().start();
        System.setProperty(netutils.AppCacheHolder.SERVER_DOMAIN_PROPERTY, server.domain());
        netenv.NetTestEnv.setUp();
        server.addHandler(CALLEE, FUNC, call -> new GetMyInviteCodeRsp.Builder().has_invited(true).build().encode());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Sends through the service and waits for the callback: the decoded response, or the error code. */
    private Object send(GetMyInviteCodeReq request) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Object> result = new AtomicReference<>();
        RAFT.get(IVBPBService.class).send(request, CALLEE, FUNC, new ProtoObserver<GetMyInviteCodeReq, GetMyInviteCodeRsp>() {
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
        }, null);
        assertTrue(done.await(60, TimeUnit.SECONDS));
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
        RAFT.get(IVBPBService.class);
        IVBKVService kv = RAFT.get(IVBKVService.class);
        kv.remove("naclist");

        PbServiceInitializer.networkStateListener.onNetworkStateChange(VBPBNetworkState.NETWORK_STATE_WIFI);
        long end = System.currentTimeMillis() + 60000;
        while (kv.getBytes("naclist") == null) {
            assertTrue("no nac list", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }

        DispatchResponse nac = DispatchResponse.ADAPTER.decode(kv.getBytes("naclist"));
        assertEquals("127.0.0.1", nac.unitResults.get(server.domain()).endpoints.get(0).ip);
    }
}
