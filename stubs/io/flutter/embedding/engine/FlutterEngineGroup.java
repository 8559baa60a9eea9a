// Stand-in for the Flutter embedding's io.flutter.embedding.engine.FlutterEngineGroup: its engines are
// new FlutterEngines (which register the app's plug-ins) running the default entry point.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngineGroup {
    public FlutterEngineGroup(Context context) {
    }

    /** A new engine that runs the default entry point (main). */
    public FlutterEngine createAndRunDefaultEngine(Context context) {
        // Every call builds a fresh engine here, while Flutter's group spawns later engines from
        // its first one.
        FlutterEngine engine = new FlutterEngine(context);
        engine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
        return engine;
    }
}
