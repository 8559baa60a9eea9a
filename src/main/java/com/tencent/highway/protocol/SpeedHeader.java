package com.tencent.highway.protocol;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * The header an accelerated connection starts with, telling the relay where to forward: type
 * (2 bytes), app id (4 bytes), length of the server IP (2 bytes), the IP as text.
 */
public class SpeedHeader {
    public static byte[] encode(short type, int appId, String serverIp) {
        if (serverIp == null) {
            return null;
        }
        byte[] ip = serverIp.getBytes(StandardCharsets.US_ASCII);
        // 8 is the fixed part: 2 type, 4 app id and 2 length bytes. A 9-character IP gives a
        // 17-byte header.
        return ByteBuffer.allocate(8 + ip.length).putShort(type).putInt(appId).putShort((short) ip.length).put(ip).array();
    }
}
