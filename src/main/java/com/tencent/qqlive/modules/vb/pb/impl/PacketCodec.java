/*
 * Frames protobuf bodies behind a 16-byte big-endian header and strips that header again. pack
 * writes a 2-byte marker, two zero bytes, the total length, the command id and six zero bytes,
 * then the body. unpack checks the marker, stores two length fields on this instance and copies
 * everything after the header into a FrameResult.
 */
package com.tencent.qqlive.modules.vb.pb.impl;

import java.nio.ByteBuffer;

public class PacketCodec {

    public int headerLength;
    public int bodyLength;

    public byte[] pack(short commandId, byte[] protobufBody) {
        //这边开始组装包体
        //包总长度
        int totalLength = 16 + protobufBody.length;
        // 16字节包头
        ByteBuffer header = ByteBuffer.allocate(16);
        // Parsed as hex, "930" is 0x930 = 2352, the value that unpack requires in the first two
        // bytes.
        header.putShort((short) Integer.parseInt("930", 16));
        header.put((byte) 0);
        header.put((byte) 0);
        header.putInt(totalLength);
        header.putShort(commandId);
        header.putShort((short) 0);
        header.putInt(0);

        byte[] headBytes = header.array();
        ByteBuffer totalBuf = ByteBuffer.allocate(totalLength); //这里已经按字节算好了total
        totalBuf.put(headBytes);
        totalBuf.put(protobufBody);

        return totalBuf.array();
    }

    public FrameResult unpack(byte[] packet) {
        FrameResult frame = new FrameResult();

        // A packet with the right marker but fewer than 16 bytes makes the header reads throw
        // BufferUnderflowException.
        ByteBuffer packetBuffer = ByteBuffer.wrap(packet);

        String protocalIdentify = Short.toString(packetBuffer.getShort());
        if (!"2352".equals(protocalIdentify)) {
            // Any other marker returns resultCode -852 with a null body.
            frame.resultCode = -852;
            return frame;
        }

        packetBuffer.get();

        packetBuffer.get();

        //总包长
        int totalLength = packetBuffer.getInt();

        //头部长度
        headerLength = packetBuffer.getShort();

        // 包体长度
        bodyLength = totalLength - 16 - headerLength;

        packetBuffer.getShort();

        packetBuffer.getInt();

        byte[] packetArray = packetBuffer.array();

        // The body size comes from the array length, not from the header fields, so a 20-byte
        // packet yields a 4-byte body.
        int bodyLength = packetArray.length - 16;
        byte[] bodyBytes = new byte[bodyLength];

        packetBuffer.get(bodyBytes, 0, packetBuffer.remaining());
        frame.resultCode = 0;
        frame.body = bodyBytes;

        return frame;
    }
}
