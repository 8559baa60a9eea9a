/*
 * Packs a GetMyInviteCodeReq with the QMF packer and takes the bytes apart by hand, then builds
 * answers the way the server frames them and feeds them to parseResponse. Going out, the payload
 * is a qmf envelope. The test checks its first byte, its length int and its last byte, and
 * inflates the gzip'd PacketCodec frame that starts at offset 89, whose uncompressed size is held
 * at offset 85. Coming back, answer builds the same layers in reverse: a ResponseHead plus a body
 * in a PacketCodec frame, wrapped by packQmfFrame. The other tests edit bytes of such an answer at
 * fixed offsets and check which result code parseResponse returns.
 */
package com.tencent.qqlive.modules.vb.pb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.qqlive.modules.vb.pb.export.VBPBDataType;
import com.tencent.qqlive.modules.vb.pb.impl.ChainedPayloadCodec;
import com.tencent.qqlive.modules.vb.pb.impl.FrameResult;
import com.tencent.qqlive.modules.vb.pb.impl.PBResponse;
import com.tencent.qqlive.modules.vb.pb.impl.PacketCodec;
import com.tencent.qqlive.modules.vb.pb.impl.PackedPayload;
import com.tencent.qqlive.modules.vb.pb.impl.PbPackager;
import com.tencent.qqlive.modules.vb.pb.service.IVBPBService;
import com.tencent.qqlive.protocol.vb.pb.RequestHead;
import com.tencent.qqlive.protocol.vb.pb.ResponseHead;
import com.tencent.raft.raftframework.RAFT;
import com.tencent.trpcprotocol.storyverse.pb.GetMyInviteCodeReq;
import com.tencent.trpcprotocol.storyverse.pb.GetMyInviteCodeRsp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.zip.GZIPInputStream;

import netutils.AppCacheHolder;
import okio.ByteString;

/**
 * The qmf packer (VBPBDataType.QMF): a request goes out as a gzip'd pb frame in a qmf frame, and a qmf answer of
 * the same layout is checked and decoded to the response class.
 */
@RunWith(RobolectricTestRunner.class)
public class QmfFrameTest {
    /**
     * Service and method names written into the request head; the first test reads them back out
     * of the unpacked frame.
     */
    private static final String CALLEE = "trpc.storyverse.sv_invitation_logic.SvInvitationLogic";
    private static final String FUNC = "/trpc.storyverse.sv_invitation_logic.SvInvitationLogic/GetMyInviteCode";
    /**
     * Reassigned in setUp before every test, and used by pack, answer and parseResponse alike.
     */
    private PbPackager<GetMyInviteCodeReq, GetMyInviteCodeRsp> packer;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() {
        netenv.NetTestEnv.setUp();
        // sets the PB service up: its logger, header providers and KV
        RAFT.get(IVBPBService.class);
        // The factory result is cast unchecked to this call's request and response types, which is
        // why the warning is suppressed.
        packer = (PbPackager<GetMyInviteCodeReq, GetMyInviteCodeRsp>) AppCacheHolder.getRequestFactory("qmf", VBPBDataType.QMF);
    }

    private PackedPayload pack() {
        // The shared ChainedPayloadCodec instance passed here is the same chain every
        // parseResponse call below gets.
        return packer.createRequestTask(5, new GetMyInviteCodeReq(), CALLEE, FUNC, "", null,
                ChainedPayloadCodec.SharedChainHolder.instance, null);
    }

    /** An answer as the server frames it: response head and body in a pb frame, in a qmf frame. */
    private byte[] answer(int errCode) {
        byte[] head = new ResponseHead.Builder().err_code(errCode).build().encode();
        byte[] body = new GetMyInviteCodeRsp.Builder().has_invited(true).build().encode();
        // Concatenates the head and then the body; allocate sizes the buffer exactly, so array()
        // holds only these bytes.
        byte[] frame = ByteBuffer.allocate(head.length + body.length).put(head).put(body).array();
        // The head length goes into the PacketCodec frame as a short, so the head and body can be
        // split apart again on parse.
        return packer.packQmfFrame(new PacketCodec().pack((short) head.length, frame));
    }

    @Test
    public void requestIsPackedAndTheAnswerDecoded() throws Exception {
        byte[] payload = pack().payload;

        ByteBuffer qmf = ByteBuffer.wrap(payload);
        // The envelope must start with byte 19, carry the whole payload length in the int right
        // after it, and end with byte 3.
        assertEquals(19, qmf.get());
        assertEquals(payload.length, qmf.getInt());
        assertEquals(3, payload[payload.length - 1]);
        // Absolute read: the int at offset 85 is the frame's size before compression, compared
        // with the inflated size below.
        int originalLength = qmf.getInt(85);
        ByteArrayOutputStream inflated = new ByteArrayOutputStream();
        // The gzip data runs from offset 89 up to just before the final byte. For a 200-byte
        // payload that is 200 - 90 = 110 bytes, offsets 89 to 198.
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(payload, 89, payload.length - 90))) {
            in.transferTo(inflated);
        }
        assertEquals(originalLength, inflated.size());
        PacketCodec codec = new PacketCodec();
        FrameResult frame = codec.unpack(inflated.toByteArray());
        assertEquals(0, frame.resultCode);
        // headerLength is read from the same codec after unpack, and the head is the first
        // headerLength bytes of the body.
        RequestHead head = RequestHead.ADAPTER.decode(ByteString.of(frame.body, 0, codec.headerLength));
        assertEquals(CALLEE, head.service_name);
        assertEquals(FUNC, head.method_name);

        PBResponse<GetMyInviteCodeRsp> response = packer.parseResponse(answer(0), null, ChainedPayloadCodec.SharedChainHolder.instance);
        assertEquals(0, response.resultCode);
        assertEquals(Boolean.TRUE, response.data.has_invited);
    }

    @Test
    public void anAnswerWithAFirstExtDecodes() {
        pack();
        byte[] plain = answer(0);
        byte[] withExt = new byte[plain.length + 3];
        // Copies the first 83 bytes in place and the rest shifted by 3, leaving three zero bytes
        // at offsets 83 to 85. For a 150-byte answer, the tail lands at offsets 86 to 152.
        System.arraycopy(plain, 0, withExt, 0, 83);
        System.arraycopy(plain, 83, withExt, 86, plain.length - 83);
        // The short at offset 81 is set to the number of inserted bytes, and the length int at
        // offset 1 to the new total, so the envelope matches its grown size.
        ByteBuffer.wrap(withExt).putShort(81, (short) 3).putInt(1, withExt.length);

        PBResponse<GetMyInviteCodeRsp> response = packer.parseResponse(withExt, null, ChainedPayloadCodec.SharedChainHolder.instance);
        assertEquals(0, response.resultCode);
        assertEquals(Boolean.TRUE, response.data.has_invited);
    }

    @Test
    public void answersOfAnotherAppWithoutEndByteOrWithAnErrorHeadFail() {
        pack();
        byte[] otherApp = answer(0);
        // Overwriting the int at offset 25 with 10013 makes parseResponse reject the answer with
        // -1005.
        ByteBuffer.wrap(otherApp).putInt(25, 10013);
        assertEquals(-1005, packer.parseResponse(otherApp, null, ChainedPayloadCodec.SharedChainHolder.instance).resultCode);

        byte[] noEnd = answer(0);
        // Zeroing the final byte, which the first test shows as 3, gives -869.
        noEnd[noEnd.length - 1] = 0;
        assertEquals(-869, packer.parseResponse(noEnd, null, ChainedPayloadCodec.SharedChainHolder.instance).resultCode);

        // A non-zero err_code in the response head becomes the result code itself, and an error
        // object is set.
        PBResponse<GetMyInviteCodeRsp> failed = packer.parseResponse(answer(-7), null, ChainedPayloadCodec.SharedChainHolder.instance);
        assertEquals(-7, failed.resultCode);
        assertTrue(failed.error != null);
    }
}
