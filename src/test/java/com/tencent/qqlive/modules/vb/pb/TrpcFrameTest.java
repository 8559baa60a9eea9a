/*
 * Builds a tRPC request frame by hand, sends it through IVBNetworkService to a TrpcServer whose
 * domain setUp installs, and unpacks the reply with PacketCodec. send() encodes a RequestProtocol
 * header with request id 7, appends the body, packs both with the header length and waits for the
 * reply data. The tests check that the reply header carries the same id, and that a reply with a
 * different magic yields -852.
 */
package com.tencent.qqlive.modules.vb.pb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoWriter;
import com.tencent.qqlive.modules.vb.networkservice.service.IVBNetworkService;
import com.tencent.qqlive.modules.vb.pb.impl.FrameResult;
import com.tencent.qqlive.modules.vb.pb.impl.PacketCodec;
import com.tencent.qqlive.protocol.vb.pb.RequestHead;
import com.tencent.trpc.proto.standard.common.vbpb.RequestProtocol;
import com.tencent.trpc.proto.standard.common.vbpb.ResponseProtocol;
import com.tencent.raft.raftframework.RAFT;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import network.NetworkRequest2;
import okio.Buffer;
import okio.ByteString;
import result.NetworkResult;
import trpcserver.TrpcServer;

/**
 * PB frames (the app's PacketCodec and tRPC protocol messages) sent through the network service
 * to the local tRPC back end on the server-domain setting.
 */
@RunWith(RobolectricTestRunner.class)
public class TrpcFrameTest {
    private TrpcServer server;
    private IVBNetworkService service;

    @Before
    public void setUp() throws Exception {
        server = new TrpcServer().start();
        System.setProperty(netutils.AppCacheHolder.SERVER_DOMAIN_PROPERTY, server.domain());
        netenv.NetTestEnv.setUp();
        service = RAFT.get(IVBNetworkService.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the raw reply data; the request error passed to the callback is ignored, and the
     * wait fails after 30 s.
     */
    private byte[] send(String callee, String func, byte[] body) throws Exception {
        RequestProtocol.RequestProtocolBuilder protocol = new RequestProtocol.RequestProtocolBuilder();
        protocol.requestId = 7;
        protocol.callee = ByteString.encodeUtf8(callee);
        protocol.func = ByteString.encodeUtf8(func);
        // transInfo carries an empty RequestHead, encoded, under this key.
        protocol.transInfo.put("qqlive_head", ByteString.of(new RequestHead.Builder().build().encode()));
        byte[] header = protocol.build().encode();
        byte[] frame = new byte[header.length + body.length];
        System.arraycopy(header, 0, frame, 0, header.length);
        System.arraycopy(body, 0, frame, header.length, body.length);
        NetworkRequest2 request = new NetworkRequest2();
        // pack takes the header length as a short, so the header must stay within 32767 bytes; in
        // frame the body follows the header directly.
        request.body = new PacketCodec().pack((short) header.length, frame);
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<NetworkResult> result = new AtomicReference<>();
        service.sendRequest(request, (error, networkResult) -> {
            result.set(networkResult);
            done.countDown();
        }, null);
        assertTrue(done.await(30, TimeUnit.SECONDS));
        return result.get().data;
    }

    @Test
    public void aFrameReachesTheBackEndAndItsAnswerIsUnpacked() throws Exception {
        Buffer body = new Buffer();
        ProtoWriter writer = new ProtoWriter(body);
        // Writes two values for field 4, each as a length-delimited string.
        ProtoAdapter.STRING.encodeWithTag(writer, 4, "a.example");
        ProtoAdapter.STRING.encodeWithTag(writer, 4, "b.example");
        byte[] data = send("trpc.ias.accessDispQuery.DispServiceV1",
                "/trpc.ias.accessDispQuery.DispServiceV1/dispatch", body.readByteArray());

        PacketCodec codec = new PacketCodec();
        FrameResult frame = codec.unpack(data);
        assertEquals(0, frame.resultCode);
        // unpack sets codec.headerLength, so this must use the same codec after unpack; the first
        // headerLength bytes of the frame body are the response header.
        ResponseProtocol protocol = ResponseProtocol.ADAPTER.decode(ByteString.of(frame.body, 0, codec.headerLength));
        assertEquals(Integer.valueOf(7), protocol.requestId);
        // The back end saw exactly one call.
        assertEquals(1, server.calls().size());
    }

    @Test
    public void answerWithAnotherMagicIsRejected() throws Exception {
        // The server now answers with another magic, and unpacking that reply must give -852.
        server.setBadMagic(true);
        byte[] data = send("trpc.storyverse.sv_invitation_logic.SvInvitationLogic", "/GetMyInviteCode", new byte[0]);
        assertEquals(-852, new PacketCodec().unpack(data).resultCode);
    }
}
