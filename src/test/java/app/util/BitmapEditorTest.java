/*
 * Checks decodeProto, which chooses the response message class from the class of the request set
 * as target, then decodes the bytes into it. It reports the outcome through resultCode: 0 on
 * success, -1001 for empty or null bytes, -1002 when the target has no response class, and -1003
 * when the bytes fail to decode.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.tencent.qqlive.modules.vb.pb.impl.PBResponse;
import com.tencent.spp_rpc.bazel.RefreshTokenRequest;
import com.tencent.spp_rpc.bazel.RefreshTokenResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        // Encoding a response with known field values lets the test check the decoded fields one
        // by one.
        byte[] bytes = new RefreshTokenResponse.Builder().err_code(150).err_msg("expired").build().encode();
        PBResponse response = decode(new RefreshTokenRequest.Builder().build(), bytes);
        assertEquals(0, response.resultCode);
        RefreshTokenResponse decoded = (RefreshTokenResponse) response.data;
        assertEquals(150, (int) decoded.err_code);
        assertEquals("expired", decoded.err_msg);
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

        // err_msg (field 2) says 127 bytes follow, but one does
        PBResponse broken = decode(request, new byte[]{0x12, 0x7f, 0x01});
        assertEquals(-1003, broken.resultCode);
        // A decode failure leaves no partial message in data.
        assertNull(broken.data);
    }
}
