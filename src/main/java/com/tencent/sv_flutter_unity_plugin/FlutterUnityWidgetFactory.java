/*
 * Platform view factory that builds one FlutterUnityWidgetController for each Flutter view id.
 * Every controller gets the same lifecycle provider and the plugin's method channel. Creation
 * arguments are decoded with the standard codec but not passed on.
 */
package com.tencent.sv_flutter_unity_plugin;

import android.content.Context;

import com.tencent.sv_flutter_unity_plugin.interfaces.LifecycleProvider;

import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Objects;

public final class FlutterUnityWidgetFactory extends PlatformViewFactory {
    private final LifecycleProvider lifecycleProvider;

    public FlutterUnityWidgetFactory(LifecycleProvider lifecycleProvider) {
        super(StandardMessageCodec.INSTANCE);
        this.lifecycleProvider = lifecycleProvider;
    }

    @Override
    public PlatformView create(Context context, int id, Object args) {
        // A null context fails here with a clear message, before the controller is built.
        Objects.requireNonNull(context, "context is null");
        return new FlutterUnityWidgetController(id, context, this.lifecycleProvider, SvFlutterUnityPlugin.Companion.getMethodChannel());
    }
}
