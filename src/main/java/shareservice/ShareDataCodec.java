/*
 * Extends Flutter's standard codec so ShareData can cross a channel. Writing emits type byte 128
 * and then the toMap map, and reading type -128 (the same byte as a signed Java byte) decodes the
 * next map through fromMap.
 */
package shareservice;

import io.flutter.plugin.common.StandardMessageCodec;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Map;

public class ShareDataCodec extends StandardMessageCodec {
    public static final ShareDataCodec instance = new ShareDataCodec();

    @Override
    public Object readValueOfType(byte type, ByteBuffer buffer) {
        if (type != -128) {
            return super.readValueOfType(type, buffer);
        }
        // Any other type code falls through to the standard decoding above.
        return ShareData.fromMap((Map<String, Object>) readValue(buffer));
    }

    @Override
    public void writeValue(ByteArrayOutputStream stream, Object value) {
        if (value instanceof ShareData) {
            stream.write(128);
            writeValue(stream, ((ShareData) value).toMap());
        } else {
            super.writeValue(stream, value);
        }
    }
}
