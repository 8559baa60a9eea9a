// Stand-in for the Flutter embedding's io.flutter.embedding.android.FlutterActivityAndFragmentDelegate:
// what FlutterActivity and FlutterFragment share. It takes the engine (cached id, then the host's
// own, then a new one from a group), attaches it to the activity, builds the Flutter view (a
// FlutterTextureView in RenderMode.texture, the host's splash view over it) and reports the first
// frame right after the host resumes, as nothing renders here.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.FlutterEngineGroup;

class FlutterActivityAndFragmentDelegate {
    interface Host {
        Activity getActivity();

        Lifecycle getLifecycle();

        String getCachedEngineId();

        FlutterEngine provideFlutterEngine(Context context);

        boolean shouldAttachEngineToActivity();

        boolean shouldDestroyEngineWithHost();

        RenderMode getRenderMode();

        TransparencyMode getTransparencyMode();

        SplashScreen provideSplashScreen();

        void onFlutterTextureViewCreated(FlutterTextureView flutterTextureView);

        void onFlutterUiDisplayed();

        void onFlutterUiNoLongerDisplayed();
    }

    private final Host host;
    FlutterEngine flutterEngine;
    FrameLayout flutterView;
    private SplashScreen splashScreen;
    private View splashView;
    private boolean uiDisplayed;

    FlutterActivityAndFragmentDelegate(Host host) {
        this.host = host;
    }

    void onAttach(Context context) {
        String cachedEngineId = host.getCachedEngineId();
        if (cachedEngineId != null) {
            flutterEngine = FlutterEngineCache.getInstance().get(cachedEngineId);
        }
        // A cached id with no cache entry falls through to the host's engine and then to a new
        // one, where the real delegate throws IllegalStateException.
        if (flutterEngine == null) {
            flutterEngine = host.provideFlutterEngine(context);
        }
        if (flutterEngine == null) {
            flutterEngine = new FlutterEngineGroup(context).createAndRunDefaultEngine(context);
        }
        if (host.shouldAttachEngineToActivity()) {
            flutterEngine.getPlugins().attachToActivity(host.getActivity(), host.getLifecycle());
        }
    }

    View onCreateView(Context context, Bundle savedInstanceState) {
        flutterView = new FrameLayout(context);
        // Surface mode leaves the container empty here, where the real delegate adds a
        // FlutterSurfaceView.
        if (host.getRenderMode() == RenderMode.texture) {
            FlutterTextureView textureView = new FlutterTextureView(context);
            textureView.setOpaque(host.getTransparencyMode() == TransparencyMode.opaque);
            flutterView.addView(textureView);
            host.onFlutterTextureViewCreated(textureView);
        }
        splashScreen = host.provideSplashScreen();
        if (splashScreen == null) {
            return flutterView;
        }
        FrameLayout container = new FrameLayout(context);
        container.addView(flutterView);
        splashView = splashScreen.createSplashView(context, savedInstanceState);
        container.addView(splashView);
        return container;
    }

    void onResume() {
        // The real delegate waits for the renderer's first frame; here the report comes from a
        // main-thread post, and uiDisplayed keeps it to once until onDestroyView clears it.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (uiDisplayed || flutterView == null) {
                return;
            }
            uiDisplayed = true;
            if (splashScreen != null) {
                View view = splashView;
                splashScreen.transitionToFlutter(() -> {
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                });
                splashScreen = null;
            }
            host.onFlutterUiDisplayed();
        });
    }

    void onDestroyView() {
        if (uiDisplayed) {
            uiDisplayed = false;
            host.onFlutterUiNoLongerDisplayed();
        }
        flutterView = null;
    }

    void onDetach() {
        if (host.shouldAttachEngineToActivity()) {
            flutterEngine.getPlugins().detachFromActivity();
        }
        if (host.shouldDestroyEngineWithHost()) {
            flutterEngine.destroy();
        }
        flutterEngine = null;
    }
}
