// Stand-in for the Flutter embedding's io.flutter.plugin.common.EventChannel: the Dart side
// starts and stops a stream with the method calls "listen" and "cancel"; events go back on the
// same channel as success or error envelopes, and the end of the stream as an empty message.
package io.flutter.plugin.common;

public final class EventChannel {
    private final BinaryMessenger messenger;
    private final String name;
    private final MethodCodec codec;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
        this.codec = StandardMethodCodec.INSTANCE;
    }

    public void setStreamHandler(StreamHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        Sink[] active = new Sink[1];
        messenger.setMessageHandler(name, (message, reply) -> {
            MethodCall call = codec.decodeMethodCall(message);
            if ("listen".equals(call.method)) {
                if (active[0] != null) {
                    active[0].done = true;
                    handler.onCancel(null);
                }
                active[0] = new Sink();
                // A RuntimeException from onListen, or from onCancel below, leaves this handler
                // with no reply, unlike the embedding, which logs it and answers with an error
                // envelope of code "error".
                handler.onListen(call.arguments, active[0]);
                reply.reply(codec.encodeSuccessEnvelope(null));
            } else if ("cancel".equals(call.method)) {
                if (active[0] == null) {
                    reply.reply(codec.encodeErrorEnvelope("error", "No active stream to cancel", null));
                    return;
                }
                active[0].done = true;
                active[0] = null;
                handler.onCancel(call.arguments);
                reply.reply(codec.encodeSuccessEnvelope(null));
            } else {
                reply.reply(null);
            }
        });
    }

    private final class Sink implements EventSink {
        volatile boolean done;

        @Override
        public void success(Object event) {
            if (!done) {
                messenger.send(name, codec.encodeSuccessEnvelope(event));
            }
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            if (!done) {
                messenger.send(name, codec.encodeErrorEnvelope(errorCode, errorMessage, errorDetails));
            }
        }

        @Override
        public void endOfStream() {
            if (!done) {
                done = true;
                messenger.send(name, null);
            }
        }
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }
}
