// Stand-in for the Flutter embedding's io.flutter.plugin.common.BinaryMessenger (no Flutter engine
// runs on the JVM): the byte channel that every platform channel of the app is built on.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

public interface BinaryMessenger {
    default void send(String channel, ByteBuffer message) {
        send(channel, message, null);
    }

    void send(String channel, ByteBuffer message, BinaryReply callback);

    /**
     * There is no task-queue overload here, so a handler cannot be put on a background queue as in
     * Flutter.
     */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(ByteBuffer reply);
    }
}
