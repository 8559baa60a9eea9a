// Stand-in for the Flutter embedding's io.flutter.embedding.engine.dart.DartExecutor. No Dart VM
// runs on the JVM: the executor routes channel messages between the platform side (the handlers
// the app sets, reached through this messenger) and the Dart side (getDartMessenger(): the
// handlers a test or the start sets in Dart's place, and the messages they send). A message to a
// channel with no handler on the other side is answered with an empty reply.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> platformHandlers = new ConcurrentHashMap<>();
    private final Map<String, BinaryMessageHandler> dartHandlers = new ConcurrentHashMap<>();
    private final BinaryMessenger dartMessenger = new BinaryMessenger() {
        @Override
        public void send(String channel, ByteBuffer message, BinaryReply callback) {
            deliver(platformHandlers, channel, message, callback);
        }

        @Override
        public void setMessageHandler(String channel, BinaryMessageHandler handler) {
            register(dartHandlers, channel, handler);
        }
    };

    /** Nothing runs: the Dart side is whatever sets handlers on getDartMessenger(). */
    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint) {
    }

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    /** The Dart side of this engine's channels. */
    public BinaryMessenger getDartMessenger() {
        return dartMessenger;
    }

    /** The channels the app has set a handler on (what the start prints). */
    public java.util.Set<String> getPlatformChannels() {
        return new java.util.TreeSet<>(platformHandlers.keySet());
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        deliver(dartHandlers, channel, message, callback);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        register(platformHandlers, channel, handler);
    }

    private static void register(Map<String, BinaryMessageHandler> handlers, String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /**
     * Delivery and the reply happen at once on the caller's thread. In Flutter, a message crosses
     * to the other side and its reply arrives later on the platform thread.
     */
    private static void deliver(Map<String, BinaryMessageHandler> handlers, String channel, ByteBuffer message, BinaryReply callback) {
        BinaryReply reply = callback != null ? callback : ignored -> { };
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.reply(null);
        } else {
            handler.onMessage(message, reply);
        }
    }

    public static class DartEntrypoint {
        public static DartEntrypoint createDefault() {
            return new DartEntrypoint();
        }
    }
}
