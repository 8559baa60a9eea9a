// Stand-in for the Flutter embedding's io.flutter.embedding.android.FlutterActivity: a plain
// Activity that hosts an engine (see FlutterActivityAndFragmentDelegate) and calls the hooks the
// app overrides.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity implements LifecycleOwner, FlutterActivityAndFragmentDelegate.Host {
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private FlutterActivityAndFragmentDelegate delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate = new FlutterActivityAndFragmentDelegate(this);
        delegate.onAttach(this);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        setContentView(delegate.onCreateView(this, savedInstanceState));
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        delegate.onResume();
    }

    @Override
    protected void onPause() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (delegate != null) {
            delegate.onDestroyView();
            delegate.onDetach();
            delegate = null;
        }
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String getCachedEngineId() {
        return getIntent().getStringExtra("cached_engine_id");
    }

    @Override
    public FlutterEngine provideFlutterEngine(Context context) {
        return null;
    }

    @Override
    public boolean shouldAttachEngineToActivity() {
        return true;
    }

    @Override
    public boolean shouldDestroyEngineWithHost() {
        // Only the cached engine id decides here; the real FlutterActivity also reads the
        // destroy_engine_with_activity extra when the engine is cached or host-provided, which
        // this stub ignores.
        return getCachedEngineId() == null;
    }

    @Override
    public RenderMode getRenderMode() {
        // Always surface, so the delegate adds no rendering view at all, whereas the real activity
        // picks texture mode for a transparent background.
        return RenderMode.surface;
    }

    @Override
    public TransparencyMode getTransparencyMode() {
        return TransparencyMode.opaque;
    }

    @Override
    public SplashScreen provideSplashScreen() {
        // Always null in this stub; the real activity builds a splash from the manifest's
        // splash-drawable metadata.
        return null;
    }

    @Override
    public void onFlutterTextureViewCreated(FlutterTextureView flutterTextureView) {
    }

    @Override
    public void onFlutterUiDisplayed() {
    }

    @Override
    public void onFlutterUiNoLongerDisplayed() {
    }
}
