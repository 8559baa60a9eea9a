// Stand-in for the DT reporting SDK's Flutter bridge plug-in (its package is obfuscated as c6): on
// each engine, the method channel "plugin_registry" (this build's name; no code names it) takes
// Dart's "handleTask" {module, method, params}, answers {code, data} from the module's handler in
// PluginRegistry (null when none), and carries EventSender's events to Dart as "onEvent" {event, params}.
package c6;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

public class BridgePlugin implements FlutterPlugin {
    public static final String CHANNEL = "plugin_registry";
    static final List<MethodChannel> channels = new CopyOnWriteArrayList<>();
    private MethodChannel channel;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL);
        channel.setMethodCallHandler((call, result) -> {
            if (!"handleTask".equals(call.method)) {
                result.notImplemented();
                return;
            }
            SessionResult task = PluginRegistry.Holder.instance.handleTask(
                    new AppInfo(call.argument("module"), call.argument("method"), call.argument("params")));
            if (task == null) {
                result.success(null);
                return;
            }
            Map<String, Object> answer = new HashMap<>();
            answer.put("code", task.code);
            answer.put("data", task.data);
            result.success(answer);
        });
        channels.add(channel);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channels.remove(channel);
        channel.setMethodCallHandler(null);
    }
}
