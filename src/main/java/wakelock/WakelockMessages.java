/*
 * Defines the wakelock channel's two messages and the codec that writes each as its type byte
 * followed by a one-key map and reads it back the same way. WakelockApi is the host side that
 * receives toggle and answers isEnabled.
 */
package wakelock;

import io.flutter.plugin.common.StandardMessageCodec;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Messages and codec of the wakelock plug-in's pigeon channels "dev.flutter.pigeon.WakelockApi.*".
 */
public class WakelockMessages {

    /**
     * Hands the exception, a fresh map and the key names message, code and details to the two
     * channel helpers, then returns that map.
     */
    public static Map wrapError(Throwable exception) {
        HashMap errorMap = new HashMap<>();
        android.support.v4.media.PlayerChannelHelpers.o(exception,
                android.support.v4.media.UpgradeChannelHelpers.q(exception, errorMap, "message", "code", "Cause: "),
                ", Stacktrace: ", exception, errorMap, "details");
        return errorMap;
    }

    public static class ToggleMessage {
        public Boolean enable;
    }

    public static class IsEnabledMessage {
        public Boolean enabled;
    }

    // Tags 128 and 129, as on the Dart side.
    public static class WakelockCodec extends StandardMessageCodec {
        public static final WakelockCodec INSTANCE = new WakelockCodec();

        @Override
        public Object readValueOfType(byte type, ByteBuffer buffer) {
            switch (type) {
                case (byte) 128: {
                    IsEnabledMessage message = new IsEnabledMessage();
                    // A map without the key gives a null Boolean; the key is enabled here but
                    // enable for ToggleMessage, and each must match what writeValue writes.
                    message.enabled = (Boolean) ((Map) readValue(buffer)).get("enabled");
                    return message;
                }
                case (byte) 129: {
                    ToggleMessage message = new ToggleMessage();
                    message.enable = (Boolean) ((Map) readValue(buffer)).get("enable");
                    return message;
                }
                default:
                    return super.readValueOfType(type, buffer);
            }
        }

        @Override
        public void writeValue(ByteArrayOutputStream stream, Object value) {
            if (value instanceof IsEnabledMessage) {
                // write(128) puts byte 0x80 on the wire, which readValueOfType reads back as
                // (byte) 128.
                stream.write(128);
                HashMap map = new HashMap<>();
                map.put("enabled", ((IsEnabledMessage) value).enabled);
                // This class's writeValue, not super's, writes the map, so any custom value inside
                // it also goes through this codec.
                writeValue(stream, map);
            } else if (value instanceof ToggleMessage) {
                stream.write(129);
                HashMap map = new HashMap<>();
                map.put("enable", ((ToggleMessage) value).enable);
                writeValue(stream, map);
            } else {
                super.writeValue(stream, value);
            }
        }
    }

    /** Host calls, set up by android.support.v4.media.PlayerChannelHelpers.setUpWakelockApi. */
    public interface WakelockApi {
        void toggle(ToggleMessage msg);

        IsEnabledMessage isEnabled();
    }
}
