// Stand-in for the Flutter embedding's io.flutter.embedding.android.FlutterFragment: a plain
// androidx Fragment that hosts an engine (see FlutterActivityAndFragmentDelegate) and calls the
// hooks the app overrides.
package io.flutter.embedding.android;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterFragment extends Fragment implements FlutterActivityAndFragmentDelegate.Host {
    private FlutterActivityAndFragmentDelegate delegate;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        delegate = new FlutterActivityAndFragmentDelegate(this);
        delegate.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return delegate.onCreateView(requireContext(), savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        delegate.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        delegate.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (delegate != null) {
            delegate.onDetach();
            delegate = null;
        }
    }

    /**
     * Does nothing in this stub; the real fragment forwards back presses to the engine's
     * navigation channel.
     */
    public void onBackPressed() {
    }

    @Override
    public String getCachedEngineId() {
        return getArguments() == null ? null : getArguments().getString("cached_engine_id");
    }

    @Override
    public FlutterEngine provideFlutterEngine(Context context) {
        return null;
    }

    @Override
    public boolean shouldAttachEngineToActivity() {
        return getArguments() == null || getArguments().getBoolean("should_attach_engine_to_activity", true);
    }

    @Override
    public boolean shouldDestroyEngineWithHost() {
        return getCachedEngineId() == null;
    }

    @Override
    public RenderMode getRenderMode() {
        // Render and transparency modes are fixed here (surface, transparent); the real fragment
        // reads them from its flutterview_render_mode and flutterview_transparency_mode arguments.
        return RenderMode.surface;
    }

    @Override
    public TransparencyMode getTransparencyMode() {
        return TransparencyMode.transparent;
    }

    @Override
    public SplashScreen provideSplashScreen() {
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
