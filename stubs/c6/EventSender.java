// Stand-in for the DT reporting SDK's Flutter bridge event sender (obfuscated c6): an event goes to
// Dart on every engine's bridge channel as "onEvent" {event, params}.
package c6;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.MethodChannel;

public class EventSender {
    public static void send(String event, Map<String, Object> params) {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("event", event);
        arguments.put("params", params);
        for (MethodChannel channel : BridgePlugin.channels) {
            channel.invokeMethod("onEvent", arguments);
        }
    }
}
