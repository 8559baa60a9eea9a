package common;

import java.nio.charset.StandardCharsets;

public final class CommonUtils {
    /** The UTF-8 bytes of text. */
    public static byte[] toBytes(String text) {
        // Null text throws a NullPointerException, unlike ByteUtils.toHex, which returns "".
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
