/*
 * Hex-encodes byte arrays, and reads and writes unsigned 32-bit numbers in big-endian order inside
 * byte arrays.
 */
package common;

/**
 * Byte helpers of the upload: hex text and big-endian unsigned 32-bit values.
 */
public class ByteUtils {
    public static final char[] hexChars = "0123456789abcdef".toCharArray();

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] out = new char[bytes.length * 2];
        for (int n = 0; n < bytes.length; n++) {
            // The mask after the shift undoes sign extension: byte 0xF3 (-13) gives the characters
            // f and then 3.
            out[2 * n] = hexChars[(bytes[n] >> 4) & 0xF];
            out[2 * n + 1] = hexChars[bytes[n] & 0xF];
        }
        return new String(out);
    }

    /** Hex text of the bytes; "" for null. */
    public static String bytesToString(byte[] bytes) {
        return toHex(bytes);
    }

    public static long readUint32(byte[] bytes, int offset) {
        // The 0xFFL masks keep each byte unsigned, so bytes ff ff ff ff read as 4294967295, not
        // -1. Offsets offset to offset+3 must lie within the array.
        return ((bytes[offset] & 0xFFL) << 24) | ((bytes[offset + 1] & 0xFFL) << 16)
                | ((bytes[offset + 2] & 0xFFL) << 8) | (bytes[offset + 3] & 0xFFL);
    }

    public static void writeUint32(byte[] bytes, int offset, long value) {
        // Only the low 32 bits of value are stored, high byte first.
        bytes[offset] = (byte) (value >>> 24);
        bytes[offset + 1] = (byte) (value >>> 16);
        bytes[offset + 2] = (byte) (value >>> 8);
        bytes[offset + 3] = (byte) value;
    }
}
