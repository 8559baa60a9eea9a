// Stand-in for the Flutter embedding's io.flutter.embedding.engine.FlutterEngine: holds the
// DartExecutor (the channel router), the plug-ins, the platform views and the textures; no
// renderer or Dart VM. Like the embedding, a new engine gets the app's plug-ins from
// io.flutter.plugins.GeneratedPluginRegistrant (looked up by name; none when the app has no
// registrant).
package io.flutter.embedding.engine;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.Log;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.plugin.platform.PlatformViewsController;
import io.flutter.view.TextureRegistry;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicLong;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final PlatformViewsController platformViewsController = new PlatformViewsController();
    private final Set<EngineLifecycleListener> engineLifecycleListeners = new CopyOnWriteArraySet<>();
    private final PluginRegistry plugins;

    public FlutterEngine(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        AtomicLong nextTextureId = new AtomicLong();
        // Texture ids count up from 0 and each SurfaceTexture uses its id as the GL texture name
        // with nothing drawing into it, where the real engine's registry is its FlutterRenderer.
        TextureRegistry textures = () -> {
            long id = nextTextureId.getAndIncrement();
            SurfaceTexture texture = new SurfaceTexture((int) id);
            return new TextureRegistry.SurfaceTextureEntry() {
                @Override
                public SurfaceTexture surfaceTexture() {
                    return texture;
                }

                @Override
                public long id() {
                    return id;
                }

                @Override
                public void release() {
                    texture.release();
                }
            };
        };
        plugins = new PluginRegistry(new FlutterPlugin.FlutterPluginBinding(appContext, dartExecutor, textures,
                platformViewsController.getRegistry()), platformViewsController);
        try {
            Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
                    .getMethod("registerWith", FlutterEngine.class).invoke(null, this);
        } catch (ReflectiveOperationException e) {
            Log.w("GeneratedPluginsRegister", "Tried to automatically register plugins with FlutterEngine (" + this + ") but could not find or invoke the GeneratedPluginRegistrant.", e);
        }
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }

    public PlatformViewsController getPlatformViewsController() {
        return platformViewsController;
    }

    public void addEngineLifecycleListener(EngineLifecycleListener listener) {
        engineLifecycleListeners.add(listener);
    }

    public void destroy() {
        for (EngineLifecycleListener listener : engineLifecycleListeners) {
            listener.onEngineWillDestroy();
        }
        // Only listeners are told and plug-ins removed; the real destroy also tears down the
        // platform views, the Dart executor and the native engine.
        plugins.removeAll();
    }

    public interface EngineLifecycleListener {
        void onPreEngineRestart();

        void onEngineWillDestroy();
    }
}
