/*
 * Checks PacketCodec both ways. A 10-byte body packed with a short type value comes back from
 * unpack with result code 0 and the same bytes. A frame whose byte at index 1 is overwritten is
 * turned away with code -852 and a null body.
 */
package com.tencent.qqlive.modules.vb.pb.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 16-byte frame that a PB request body travels in. */
@RunWith(RobolectricTestRunner.class)
public class PacketCodecTest {

    @Test
    public void packedBodyComesBackOutOfTheFrame() {
        byte[] body = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
        PacketCodec codec = new PacketCodec();
        byte[] packet = codec.pack((short) 0x626c, body);

        // The frame adds 16 bytes to the body, so a 10-byte body gives 10 + 16 = 26.
        assertEquals(26, packet.length);
        FrameResult frame = codec.unpack(packet);
        assertEquals(0, frame.resultCode);
        assertArrayEquals(body, frame.body);
    }

    @Test
    public void frameWithoutTheMagicIsRejected() {
        byte[] packet = new PacketCodec().pack((short) 1, new byte[]{7});
        // Only the byte at index 1 changes: the length and the body stay valid, so the rejection
        // comes from that one byte.
        packet[1] = 0x31;

        FrameResult frame = new PacketCodec().unpack(packet);
        assertEquals(-852, frame.resultCode);
        assertNull(frame.body);
    }
}
