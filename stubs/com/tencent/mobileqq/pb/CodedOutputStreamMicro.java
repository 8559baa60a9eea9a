package com.tencent.mobileqq.pb;

import java.io.IOException;

/**
 * Stand-in for the PB-micro runtime's output stream (com.tencent.mobileqq.pb): writes protobuf
 * varints and little-endian fixed values into a byte array, under the short names the app's
 * protobuf.field classes call (b, c, f for sizes; i, j, k, l for writes).
 */
public final class CodedOutputStreamMicro {
    private final byte[] buffer;
    private int position;

    private CodedOutputStreamMicro(byte[] buffer) {
        this.buffer = buffer;
    }

    public static CodedOutputStreamMicro newInstance(byte[] buffer) {
        return new CodedOutputStreamMicro(buffer);
    }

    /** Size of an int written as a 32-bit varint. */
    public static int b(int value) {
        if ((value & (~0 << 7)) == 0) return 1;
        if ((value & (~0 << 14)) == 0) return 2;
        if ((value & (~0 << 21)) == 0) return 3;
        if ((value & (~0 << 28)) == 0) return 4;
        return 5;
    }

    /** Size of a long written as a 64-bit varint. */
    public static int c(long value) {
        int size = 1;
        while ((value & ~0x7FL) != 0) {
            value >>>= 7;
            size++;
        }
        return size;
    }

    /** Size of the tag of a field number. */
    public static int f(int fieldNumber) {
        return b(fieldNumber << 3);
    }

    /** Writes a little-endian 32-bit value. */
    public void i(int value) throws OutOfSpaceException {
        for (int n = 0; n < 4; n++) {
            writeRawByte(value >>> (8 * n));
        }
    }

    /** Writes a little-endian 64-bit value. */
    public void j(long value) throws OutOfSpaceException {
        for (int n = 0; n < 8; n++) {
            writeRawByte((int) (value >>> (8 * n)));
        }
    }

    /** Writes a 32-bit varint. */
    public void k(int value) throws OutOfSpaceException {
        while ((value & ~0x7F) != 0) {
            writeRawByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeRawByte(value);
    }

    /** Writes a 64-bit varint. */
    public void l(long value) throws OutOfSpaceException {
        while ((value & ~0x7FL) != 0) {
            writeRawByte(((int) value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeRawByte((int) value);
    }

    public void writeRawBytes(byte[] value) throws OutOfSpaceException {
        if (buffer.length - position < value.length) {
            throw new OutOfSpaceException();
        }
        System.arraycopy(value, 0, buffer, position, value.length);
        position += value.length;
    }

    public void writeRawByte(int value) throws OutOfSpaceException {
        if (position == buffer.length) {
            throw new OutOfSpaceException();
        }
        buffer[position++] = (byte) value;
    }

    public static class OutOfSpaceException extends IOException {
        public OutOfSpaceException() {
            super("CodedOutputStream was writing to a flat byte array and ran out of space.");
        }
    }
}
