/*
 * Creates the single DTPlatformView for one factory, ignoring the view id and creation arguments.
 */
package com.tencent.briviro.flutter;

import android.content.Context;

import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.concurrent.atomic.AtomicBoolean;

public class DTPlatformViewFactory extends PlatformViewFactory {
    public AtomicBoolean created = new AtomicBoolean(false);

    public DTPlatformViewFactory(MessageCodec<Object> createArgsCodec) {
        super(createArgsCodec);
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        // getAndSet lets the first call win atomically. Any later create on the same factory
        // throws, even after that view is disposed.
        if (created.getAndSet(true)) {
            throw new IllegalStateException("DTPlatformView already created");
        }
        return new DTPlatformView(context);
    }
}
