package player.events;

import io.flutter.plugin.common.EventChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * The events of one player on their way to Dart: kept until Dart listens on the player's event
 * channel, then sent in order. Once done (the player disposed), the stream ends.
 */
public class EventQueue implements EventChannel.StreamHandler {
    public final List<Object> events = new ArrayList<>();
    public EventChannel.EventSink sink;
    public boolean done;

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        sink = events;
        flush();
    }

    @Override
    public void onCancel(Object arguments) {
        // Events sent after a cancel stay queued until the next listen.
        sink = null;
    }

    public void flush() {
        // Until Dart listens, events stay queued.
        if (sink == null) {
            return;
        }
        for (Object event : events) {
            sink.success(event);
        }
        events.clear();
        // The stream ends only after every queued event has gone out. Dropping the sink means
        // nothing can follow the end.
        if (done) {
            sink.endOfStream();
            sink = null;
        }
    }
}
