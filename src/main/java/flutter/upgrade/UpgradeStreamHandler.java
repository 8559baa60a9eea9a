/*
 * Connects the dispatcher's EventBuffer to the Flutter event stream: onListen sets the sink and
 * flushes held events to it, and onCancel clears it so later events stay buffered until the next
 * listen.
 */
package flutter.upgrade;

import io.flutter.plugin.common.EventChannel;

public class UpgradeStreamHandler implements EventChannel.StreamHandler {

    public final UpgradeDispatcher manager;

    public UpgradeStreamHandler(UpgradeDispatcher manager) {
        this.manager = manager;
    }

    @Override
    public void onCancel(Object arguments) {
        manager.buffer.sink=null;
        // With sink now null, this flush returns at once.
        manager.buffer.flush();
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        manager.buffer.sink=events;
        manager.buffer.flush();
    }
}
