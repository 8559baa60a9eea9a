// Stand-in for the Flutter embedding's io.flutter.embedding.engine.plugins.PluginRegistry (with
// the activity attachment the embedding keeps beside it): a plug-in added to an engine is attached
// to it at once, and plug-ins that are ActivityAware follow the activity the engine is shown in, as
// do the engine's platform views (Dart can create them while the engine is in an activity).
package io.flutter.embedding.engine.plugins;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference;
import io.flutter.plugin.platform.PlatformViewsController;

import java.util.LinkedHashMap;
import java.util.Map;

public class PluginRegistry {
    private final Map<Class<?>, FlutterPlugin> plugins = new LinkedHashMap<>();
    private final FlutterPlugin.FlutterPluginBinding binding;
    private final PlatformViewsController platformViewsController;
    private ActivityPluginBinding activityBinding;

    public PluginRegistry(FlutterPlugin.FlutterPluginBinding binding, PlatformViewsController platformViewsController) {
        this.binding = binding;
        this.platformViewsController = platformViewsController;
    }

    /** One plug-in per class; a second of the same class is ignored. */
    public void add(FlutterPlugin plugin) {
        if (plugins.containsKey(plugin.getClass())) {
            return;
        }
        plugins.put(plugin.getClass(), plugin);
        plugin.onAttachedToEngine(binding);
        if (plugin instanceof ActivityAware && activityBinding != null) {
            ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
        }
    }

    /**
     * Plug-ins only ever get attach and detach here. The embedding also calls
     * onDetachedFromActivityForConfigChanges and onReattachedToActivityForConfigChanges when the
     * activity is recreated.
     */
    public void attachToActivity(Activity activity, Lifecycle lifecycle) {
        detachFromActivity();
        activityBinding = new ActivityPluginBinding(activity, new HiddenLifecycleReference(lifecycle));
        platformViewsController.attach(activity, binding.getBinaryMessenger());
        for (FlutterPlugin plugin : plugins.values()) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }
    }

    public void detachFromActivity() {
        if (activityBinding == null) {
            return;
        }
        activityBinding = null;
        platformViewsController.detach();
        for (FlutterPlugin plugin : plugins.values()) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
        }
    }

    public void removeAll() {
        detachFromActivity();
        for (FlutterPlugin plugin : plugins.values()) {
            plugin.onDetachedFromEngine(binding);
        }
        plugins.clear();
    }
}
