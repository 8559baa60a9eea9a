// Stand-in for the Flutter embedding's io.flutter.plugin.platform.PlatformViewsController: keeps
// the view factories registered on an engine and, while the engine is attached to an activity,
// answers Dart's "flutter/platform_views" channel: "create" {id, viewType, params (bytes in the
// factory's createArgsCodec)} makes the view with the factory registered for viewType (replying
// null, as for a hybrid-composition view; nothing is drawn here), "dispose" {id} disposes it.
package io.flutter.plugin.platform;

import android.content.Context;
import android.view.View;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class PlatformViewsController {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private final Map<Integer, PlatformView> platformViews = new HashMap<>();
    private final PlatformViewRegistry registry = (viewTypeId, factory) -> {
        if (factories.containsKey(viewTypeId)) {
            return false;
        }
        factories.put(viewTypeId, factory);
        return true;
    };
    private Context context;
    private MethodChannel channel;

    public PlatformViewRegistry getRegistry() {
        return registry;
    }

    public void attach(Context context, BinaryMessenger messenger) {
        this.context = context;
        channel = new MethodChannel(messenger, "flutter/platform_views");
        channel.setMethodCallHandler((call, result) -> {
            if (call.method.equals("create")) {
                int id = call.argument("id");
                PlatformViewFactory factory = factories.get((String) call.argument("viewType"));
                if (factory == null) {
                    throw new IllegalStateException("Trying to create a platform view of unregistered type: " + call.argument("viewType"));
                }
                if (platformViews.containsKey(id)) {
                    throw new IllegalStateException("Trying to create an already created platform view, view id: " + id);
                }
                byte[] params = call.argument("params");
                Object args = params == null ? null : factory.getCreateArgsCodec().decodeMessage(ByteBuffer.wrap(params));
                platformViews.put(id, factory.create(this.context, id, args));
                result.success(null);
            } else if (call.method.equals("dispose")) {
                int id = call.argument("id");
                PlatformView view = platformViews.remove(id);
                if (view == null) {
                    throw new IllegalStateException("Trying to dispose a platform view with unknown id: " + id);
                }
                view.dispose();
                result.success(null);
            } else {
                result.notImplemented();
            }
        });
    }

    public void detach() {
        if (channel != null) {
            channel.setMethodCallHandler(null);
        }
        channel = null;
        context = null;
    }

    public View getPlatformViewById(int viewId) {
        PlatformView view = platformViews.get(viewId);
        return view == null ? null : view.getView();
    }
}
