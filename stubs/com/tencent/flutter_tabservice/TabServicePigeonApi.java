// Stand-in for the flutter_tabservice pub plug-in's pigeon API (com.tencent.flutter_tabservice):
// the host interface its channel handlers call, the TabConfig message with its codec, and the
// error map of an error reply.
package com.tencent.flutter_tabservice;

import android.util.Log;

import io.flutter.plugin.common.StandardMessageCodec;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabServicePigeonApi {

    public static Map<String, Object> wrapError(Throwable exception) {
        Map<String, Object> errorMap = new HashMap<>();
        errorMap.put("message", exception.toString());
        errorMap.put("code", exception.getClass().getSimpleName());
        errorMap.put("details", "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
        return errorMap;
    }

    /** What Dart applies to the TAB SDK: a guid and an environment name ("RELEASE", "DEVELOP"), each optional. */
    public static class TabConfig {
        public String guid;
        public String environment;

        public Map<String, Object> toMap() {
            Map<String, Object> map = new HashMap<>();
            map.put("guid", guid);
            map.put("environment", environment);
            return map;
        }

        public static TabConfig fromMap(Map<String, Object> map) {
            TabConfig config = new TabConfig();
            config.guid = (String) map.get("guid");
            config.environment = (String) map.get("environment");
            return config;
        }
    }

    public static class TabServiceApiCodec extends StandardMessageCodec {
        public static final TabServiceApiCodec INSTANCE = new TabServiceApiCodec();

        @Override
        protected Object readValueOfType(byte type, ByteBuffer buffer) {
            if (type != (byte) 128) {
                return super.readValueOfType(type, buffer);
            }
            return TabConfig.fromMap((Map<String, Object>) readValue(buffer));
        }

        @Override
        protected void writeValue(ByteArrayOutputStream stream, Object value) {
            if (value instanceof TabConfig) {
                stream.write(128);
                writeValue(stream, ((TabConfig) value).toMap());
            } else {
                super.writeValue(stream, value);
            }
        }
    }

    /**
     * Unlike the pigeon-generated interface, this one has no static setup method, so nothing here
     * registers its channel handlers with a messenger.
     */
    public interface TabServiceApi {
        Boolean applyConfig(TabConfig config);

        Boolean dispatchKey(String key);

        Boolean queryKey(String key);

        Boolean containsKey(String key);

        Boolean hasValue(String key);

        Boolean deleteKey(String key);

        Boolean deleteValue(String key);

        String readValue(String key);

        List<Object> readValues(String key);

        Boolean writeKey(String key);

        String writeValue(String key);
    }
}
