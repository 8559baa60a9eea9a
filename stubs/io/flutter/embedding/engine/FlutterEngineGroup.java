// Stand-in for the Flutter embedding's io.flutter.embedding.engine.FlutterEngineGroup. Like the
// embedding, an engine it creates gets the app's plug-ins from io.flutter.plugins.GeneratedPluginRegistrant
// (looked up by name; none when the app has no registrant).
package io.flutter.embedding.engine;

import android.content.Context;
import android.util.Log;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngineGroup {
    public FlutterEngineGroup(Context context) {
    }

    /** A new engine that runs the default entry point (main). */
    public FlutterEngine createAndRunDefaultEngine(Context context) {
        FlutterEngine engine = new FlutterEngine(context);
        try {
            Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
                    .getMethod("registerWith", FlutterEngine.class).invoke(null, engine);
        } catch (ReflectiveOperationException e) {
            Log.w("GeneratedPluginsRegister", "Tried to automatically register plugins with FlutterEngine (" + engine + ") but could not find or invoke the GeneratedPluginRegistrant.", e);
        }
        engine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
        return engine;
    }
}
