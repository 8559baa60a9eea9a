/*
 * Platform view factory that builds a NativeView for each requested view id and passes the
 * creation arguments on as a map.
 */
package com.tencent.sv_flutter_unity_plugin.test;

import android.content.Context;

import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;
import java.util.Objects;

public final class NativeViewFactory extends PlatformViewFactory {
    public NativeViewFactory() {
        super(StandardMessageCodec.INSTANCE);
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        Objects.requireNonNull(context, "context is null");
        // The raw cast assumes the Flutter side sent a map or null; any other argument type throws
        // ClassCastException.
        return new NativeView(context, viewId, (Map) args);
    }
}
