/*
 * Pairs a Flutter engine with its router channel and a mutable route name, which starts null until
 * a caller assigns one.
 */
package com.tencent.trouter.engine;

import com.tencent.trouter.channel.RouterChannel;

import io.flutter.embedding.engine.FlutterEngine;

public final class CachedEngine {

    public final FlutterEngine engine;

    public final RouterChannel channel;

    public String routeName;

    public CachedEngine(FlutterEngine engine, RouterChannel channel) {
        this.engine = engine;
        this.channel = channel;
        // The route name always starts unset
        this.routeName = null;
    }

}
