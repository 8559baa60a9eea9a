/*
 * Sends one tRPC-framed invite-code request to a local TrpcServer, started fresh for each test,
 * along two paths. One goes through the PB NetworkAdapter, whose callback gets the session result
 * and the raw answer. The other goes straight to the UniCmd service, with a command timeout
 * shorter than the server's delay. Both tests block on a CountDownLatch that the callback counts
 * down, and the callback hands its results over through AtomicReference fields. The server records
 * each call it receives, which lets the first test check that the frame's func and requestId
 * arrived unchanged.
 */
package com.tencent.qqlive.modules.vb.pb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.arthenica.ffmpegkit.PbResponseData;
import com.tencent.qqlive.modules.vb.log.IVBLogService;
import com.tencent.qqlive.modules.vb.networkservice.service.IVBNetworkService;
import com.tencent.qqlive.modules.vb.pb.impl.FrameResult;
import com.tencent.qqlive.modules.vb.pb.impl.PacketCodec;
import com.tencent.qqlive.modules.vb.pb.impl.VBPBRequestConfig;
import com.tencent.qqlive.modules.vb.unicmd.export.UniCmdRequest;
import com.tencent.qqlive.modules.vb.unicmd.export.UniCmdRequestExtra;
import com.tencent.qqlive.modules.vb.unicmd.service.IVBUniCmdService;
import com.tencent.raft.raftframework.RAFT;
import com.tencent.trpc.proto.standard.common.vbpb.RequestProtocol;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.bridge.LogAdapter;
import app.bridge.NetworkAdapter;
import holder.PbServiceHolder;
import network.RequestError;
import okio.ByteString;
import result.NetworkResult;
import session.SessionResult;
import trpcserver.TrpcServer;

/**
 * The PB network adapter's default path: a command through the UniCmd service and the network
 * service to the local tRPC back end, the result back to the PB session callback.
 */
@RunWith(RobolectricTestRunner.class)
public class UniCmdSendTest {
    private TrpcServer server;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, stopped in tearDown, so recorded calls and a set delay do
        // not carry over between tests.
        server = new TrpcServer().start();
        // Points request code at this test's server, and is set before the environment and the
        // logger are set up.
        System.setProperty(netutils.AppCacheHolder.SERVER_DOMAIN_PROPERTY, server.domain());
        netenv.NetTestEnv.setUp();
        PbServiceHolder.logger = new LogAdapter(RAFT.get(IVBLogService.class));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A tRPC frame asking for the invite code. */
    private static byte[] frame() throws Exception {
        RequestProtocol.RequestProtocolBuilder protocol = new RequestProtocol.RequestProtocolBuilder();
        // The server-side check reads this value back, proving the header arrived as it was sent.
        protocol.requestId = 41;
        protocol.callee = ByteString.encodeUtf8("trpc.storyverse.sv_invitation_logic.SvInvitationLogic");
        protocol.func = ByteString.encodeUtf8("/trpc.storyverse.sv_invitation_logic.SvInvitationLogic/GetMyInviteCode");
        // Only the header is encoded. It serves as both the head and the whole frame, so the
        // frame's body is empty.
        byte[] header = protocol.build().encode();
        return new PacketCodec().pack((short) header.length, header);
    }

    @Test
    public void commandReachesTheServerAndItsFrameComesBack() throws Exception {
        NetworkAdapter adapter = new NetworkAdapter(RAFT.get(IVBNetworkService.class), RAFT.get(IVBUniCmdService.class));
        VBPBRequestConfig config = new VBPBRequestConfig();
        // The task id comes from the adapter's own auto-increment counter.
        config.taskId = adapter.getAutoIncrementId();
        config.body = frame();

        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<SessionResult> session = new AtomicReference<>();
        AtomicReference<PbResponseData> data = new AtomicReference<>();
        // The callback may run on another thread. It stores both results before countDown, and
        // await then makes those writes visible to the test thread.
        adapter.sendRequest(config, (sessionResult, holder) -> {
            session.set(sessionResult);
            data.set(holder);
            done.countDown();
        }, new HashMap<String, String>());

        // A bounded wait: a callback that never comes fails the test after 30 s instead of hanging
        // it.
        assertTrue(done.await(30, TimeUnit.SECONDS));
        assertEquals(0, session.get().resultCode);
        // The holder's payload is the raw answer bytes, which must unpack as a frame with result
        // code 0.
        FrameResult frame = new PacketCodec().unpack((byte[]) data.get().payload);
        assertEquals(0, frame.resultCode);
        // calls() lists what the server received, in order; the first entry is this request.
        assertEquals("/trpc.storyverse.sv_invitation_logic.SvInvitationLogic/GetMyInviteCode", server.calls().get(0).func);
        assertEquals(41, server.calls().get(0).requestId);
    }

    @Test
    public void theCommandTimeoutEndsTheCallBeforeASlowAnswer() throws Exception {
        // The server waits 3000 ms before answering, three times the 1000 ms command timeout set
        // below.
        server.setDelayMillis(3000);
        UniCmdRequest command = new UniCmdRequest();
        // This path skips the adapter, so the request id comes from the network service's counter.
        command.requestId = RAFT.get(IVBNetworkService.class).getAutoIncrementId();
        command.requestBody = frame();
        command.timeout = 1000;
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<RequestError> error = new AtomicReference<>();
        RAFT.get(IVBUniCmdService.class).sendCommand(command, new UniCmdRequestExtra() {
            @Override
            public void onFinish(RequestError requestError, NetworkResult result) {
                error.set(requestError);
                done.countDown();
            }
        });

        assertTrue(done.await(30, TimeUnit.SECONDS));
        // the call was interrupted at its timeout (code -830), not answered after 3 s
        assertEquals(-830, error.get().code);
    }
}
