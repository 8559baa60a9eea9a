package com.tencent.mobileqq.pb;

/**
 * Stand-in for the PB-micro runtime's immutable byte string (com.tencent.mobileqq.pb).
 */
public final class ByteStringMicro {
    public static final ByteStringMicro EMPTY = new ByteStringMicro(new byte[0]);
    private final byte[] bytes;

    private ByteStringMicro(byte[] bytes) {
        this.bytes = bytes;
    }

    /** Copies the bytes; null gives the empty string. */
    public static ByteStringMicro copyFrom(byte[] bytes) {
        return bytes == null ? EMPTY : new ByteStringMicro(bytes.clone());
    }

    public byte[] toByteArray() {
        return bytes.clone();
    }

    public int size() {
        return bytes.length;
    }
}
