// Stand-in for the wakelock Flutter plug-in's creativemaybeno.wakelock.WakelockPlugin: sets up the
// "dev.flutter.pigeon.WakelockApi.*" channels (the app's merged setUp helper PlayerChannelHelpers.setUpWakelockApi) on attach and
// follows the activity the engine is shown in.
package creativemaybeno.wakelock;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

public class WakelockPlugin implements FlutterPlugin, ActivityAware {
    private Wakelock wakelock;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        wakelock = new Wakelock();
        android.support.v4.media.PlayerChannelHelpers.setUpWakelockApi(binding.getBinaryMessenger(), wakelock);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        android.support.v4.media.PlayerChannelHelpers.setUpWakelockApi(binding.getBinaryMessenger(), null);
        wakelock = null;
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        wakelock.activity = binding.getActivity();
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity();
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }

    @Override
    public void onDetachedFromActivity() {
        wakelock.activity = null;
    }
}
