package protobuf.field;

import com.tencent.mobileqq.pb.InvalidProtocolBufferMicroException;

import java.io.IOException;

/**
 * Reads protobuf wire data from a byte array: varints (h, i), little-endian fixed values (f, g),
 * length-delimited bytes and nested messages (c).
 */
public final class MicroInputStream {
    private final byte[] buffer;
    private int position;
    private int limit;

    public MicroInputStream(byte[] buffer) {
        this.buffer = buffer;
        this.limit = buffer.length;
    }

    public boolean isAtEnd() {
        // limit may be the end of a nested message rather than of the buffer.
        return position >= limit;
    }

    public int readTag() throws InvalidProtocolBufferMicroException {
        // Returns 0 at the end, and mergeFrom stops on 0. A 0 read from the data also stops it,
        // since field numbers start at 1.
        return isAtEnd() ? 0 : h();
    }

    private byte readRawByte() throws InvalidProtocolBufferMicroException {
        // Bounded by limit, so no read crosses the end of a nested message.
        if (position >= limit) {
            throw new InvalidProtocolBufferMicroException("truncated message");
        }
        return buffer[position++];
    }

    /** Reads a little-endian 32-bit value. */
    public int f() throws InvalidProtocolBufferMicroException {
        int value = 0;
        for (int n = 0; n < 4; n++) {
            // Example: bytes 01 02 00 00 give 0x0201 = 513.
            value |= (readRawByte() & 0xFF) << (8 * n);
        }
        return value;
    }

    /** Reads a little-endian 64-bit value. */
    public long g() throws InvalidProtocolBufferMicroException {
        long value = 0;
        for (int n = 0; n < 8; n++) {
            // Cast to long before the shift; an int shift of 32 or more would wrap around.
            value |= (long) (readRawByte() & 0xFF) << (8 * n);
        }
        return value;
    }

    /** Reads a varint as an int (the low 32 bits of a longer one). */
    public int h() throws InvalidProtocolBufferMicroException {
        // Keeps the low 32 bits, so a negative int32 sent as ten bytes comes back right.
        return (int) i();
    }

    /** Reads a varint as a long. */
    public long i() throws InvalidProtocolBufferMicroException {
        long value = 0;
        // At most ten bytes (shifts 0 to 63), and a varint still running after that throws.
        // Example: AC 02 gives 0x2C + (2 << 7) = 44 + 256 = 300.
        for (int shift = 0; shift < 64; shift += 7) {
            byte b = readRawByte();
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
        throw new InvalidProtocolBufferMicroException("malformed varint");
    }

    public byte[] readBytes() throws InvalidProtocolBufferMicroException {
        int size = h();
        // A huge varint can truncate to a negative size. Comparing against limit - position cannot
        // overflow.
        if (size < 0 || size > limit - position) {
            throw new InvalidProtocolBufferMicroException("truncated message");
        }
        byte[] bytes = new byte[size];
        System.arraycopy(buffer, position, bytes, 0, size);
        position += size;
        return bytes;
    }

    /** Reads a length-delimited message into the given one. */
    public void c(MicroMessage message) throws InvalidProtocolBufferMicroException {
        int size = h();
        if (size < 0 || size > limit - position) {
            throw new InvalidProtocolBufferMicroException("truncated message");
        }
        // The limit is narrowed so the nested mergeFrom sees its end (readTag returns 0) at the
        // message boundary.
        int oldLimit = limit;
        limit = position + size;
        try {
            message.mergeFrom(this);
        } catch (InvalidProtocolBufferMicroException e) {
            throw e;
        } catch (IOException e) {
            throw new InvalidProtocolBufferMicroException(e.getMessage());
        }
        // Jumps to the message end, also when a 0 tag stopped the read early, then restores the
        // outer limit.
        position = limit;
        limit = oldLimit;
    }

    /** Skips a field of the given tag's wire type. */
    public void skipField(int tag) throws InvalidProtocolBufferMicroException {
        // The low three bits are the wire type. Types 3 and 4 and anything above 5 throw.
        switch (tag & 7) {
            case 0:
                i();
                break;
            case 1:
                g();
                break;
            case 2:
                readBytes();
                break;
            case 5:
                f();
                break;
            default:
                throw new InvalidProtocolBufferMicroException("unsupported wire type " + (tag & 7));
        }
    }
}
