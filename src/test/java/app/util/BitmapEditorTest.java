package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.qqlive.modules.vb.pb.impl.PBResponse;
import com.tencent.spp_rpc.bazel.RefreshTokenRequest;
import com.tencent.spp_rpc.bazel.RefreshTokenResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okio.ByteString;

/** PB response decoding (decodeProto): the response class follows from the request message's class. */
@RunWith(RobolectricTestRunner.class)
public class BitmapEditorTest {

    private static PBResponse decode(Object request, byte[] bytes) {
        BitmapEditor editor = new BitmapEditor();
        editor.target = request;
        return editor.decodeProto(bytes);
    }

    @Test
    public void decodesTheResponseOfTheRequestClass() {
        // field 1, varint 150: kept as an unknown field of the empty response message
        byte[] bytes = {0x08, (byte) 0x96, 0x01};
        PBResponse response = decode(new RefreshTokenRequest.Builder().build(), bytes);
        assertEquals(0, response.resultCode);
        assertTrue(response.data instanceof RefreshTokenResponse);
        assertEquals(ByteString.of(bytes), response.data.unknownFields());
        assertNull(response.error);
    }

    @Test
    public void reportsEmptyBytesMissingResponseClassAndUndecodableBytes() {
        RefreshTokenRequest request = new RefreshTokenRequest.Builder().build();
        assertEquals(-1001, decode(request, new byte[0]).resultCode);
        assertEquals(-1001, decode(request, null).resultCode);

        // a response message has no response class of its own
        PBResponse noAdapter = decode(new RefreshTokenResponse.Builder().build(), new byte[]{0x08, 0x01});
        assertEquals(-1002, noAdapter.resultCode);
        assertNotNull(noAdapter.error);

        // a length-delimited field that runs past the end
        PBResponse broken = decode(request, new byte[]{0x0a, 0x7f, 0x01});
        assertEquals(-1003, broken.resultCode);
        assertNull(broken.data);
    }
}
