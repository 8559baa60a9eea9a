/*
 * Defines the request objects passed from Flutter to the native side and a message codec that
 * carries them as tagged maps. writeValue emits a type byte, 128 for StrategyRequest, 129 for
 * UrlMessage or 130 for InitRequest, followed by a map of the fields; readValueOfType matches the
 * same byte and rebuilds the object from that map. Any other value is handled by
 * StandardMessageCodec. UpgradeHostApi lists the three calls the plugin serves with these objects,
 * and wrapError builds an error map from a Throwable.
 */
package flutter.upgrade;

import io.flutter.plugin.common.StandardMessageCodec;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Flutter与原生端通信使用的消息类与编解码器
 */
public class UpgradeMessages {

    /**
     * errorMap is filled by the two helper calls, which receive the exception and the key names
     * "message", "code" and "details"; the map is returned as filled.
     */
    public static Map wrapError(Throwable exception) {
        final HashMap errorMap = new HashMap<>();
        android.support.v4.media.PlayerChannelHelpers.o(exception,
                android.support.v4.media.UpgradeChannelHelpers.q(exception, errorMap, "message", "code", "Cause: "),
                ", Stacktrace: ", exception, errorMap, "details");
        return errorMap;
    }

    /**
     * Data sent in messages.
     */
    public static class StrategyRequest {
        public StrategyRequest() {
        }

        /**
         * 自定义升级请求头
         */
        public Map<String, String> headers;

        /**
         * 是否强制请求
         */
        public Boolean forceRemoteStrategy;
    }

    public static class InitRequest {
        public InitRequest() {
        }

        public String appId;

        public String userId;

        public Boolean allowDownloadOverMobile;

        public Boolean debugMode;
    }

    public static class UrlMessage {
        public UrlMessage() {
        }

        public String url;
    }

    public static class UpgradeMessageCodec extends StandardMessageCodec {
        public static final UpgradeMessageCodec INSTANCE = new UpgradeMessageCodec();

        @Override
        public Object readValueOfType(byte type, ByteBuffer buffer) {
            switch (type) {
                // Each case reads the following value as a Map and copies entries by key; a
                // missing key leaves the field null, and a value of another type fails the cast
                // with ClassCastException.
                case (byte) 128: {
                    Map map = (Map) readValue(buffer);
                    StrategyRequest request = new StrategyRequest();
                    // The wire key differs from the field name and must stay equal to the one
                    // written in writeValue.
                    request.headers = (Map) map.get("customHeader");
                    request.forceRemoteStrategy = (Boolean) map.get("isForceRequestRemoteStrategy");
                    return request;
                }

                case (byte) 129: {
                    Map map = (Map) readValue(buffer);
                    UrlMessage message = new UrlMessage();
                    message.url = (String) map.get("url");
                    return message;
                }

                case (byte) 130: {
                    Map map = (Map) readValue(buffer);
                    InitRequest request = new InitRequest();
                    request.appId = (String) map.get("appId");
                    request.userId = (String) map.get("userId");
                    request.allowDownloadOverMobile = (Boolean) map.get("isAllowDownloadOverMobile");
                    request.debugMode = (Boolean) map.get("isDebugModel");
                    return request;
                }

                default:
                    // Unknown type bytes go to the standard codec so built-in values still decode.
                    return super.readValueOfType(type, buffer);

            }
        }

        @Override
        public void writeValue(ByteArrayOutputStream stream, Object value) {
            if (value instanceof StrategyRequest) {
                // The tag is written before the map, matching the order in which readValueOfType
                // reads them.
                stream.write(128);
                StrategyRequest request = (StrategyRequest) value;
                HashMap map = new HashMap<>();
                map.put("customHeader", request.headers);
                map.put("isForceRequestRemoteStrategy", request.forceRemoteStrategy);
                // The recursive call sees a HashMap, not one of these classes, so it reaches
                // super.writeValue and encodes a standard map.
                writeValue(stream, map);
            } else if (value instanceof UrlMessage) {
                stream.write(129);
                UrlMessage message = (UrlMessage) value;
                HashMap map = new HashMap<>();
                map.put("url", message.url);
                writeValue(stream, map);
            } else if (value instanceof InitRequest) {
                stream.write(130);
                InitRequest request = (InitRequest) value;
                HashMap map = new HashMap<>();
                map.put("appId", request.appId);
                map.put("userId", request.userId);
                map.put("isAllowDownloadOverMobile", request.allowDownloadOverMobile);
                map.put("isDebugModel", request.debugMode);
                writeValue(stream, map);
            } else {
                super.writeValue(stream, value);
            }

        }
    }

    /**
     * Handler of messages from Flutter.
     */
    public interface UpgradeHostApi {
        void init(InitRequest initRequest);

        void checkUpgrade(StrategyRequest request);

        void startDownload(UrlMessage arg);
    }
}
