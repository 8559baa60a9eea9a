/*
 * Gives Flutter a blank native View. While the Flutter view is attached, Logger2 hooks a
 * PageEventListener onto it so page events reach that listener. Detaching passes null to clear the
 * hook.
 */
package com.tencent.briviro.flutter;

import android.content.Context;
import android.util.Log;
import android.view.View;

import ec.Logger2;
import io.flutter.plugin.platform.PlatformView;

public class DTPlatformView implements PlatformView {
    private static final String TAG = "DTPlatformView";

    public View view;
    public PageEventListener pageListener;

    public DTPlatformView(Context context) {
        Log.e("harlow", "DTPlatformView," + context);
        view = new View(context);
        pageListener = new PageEventListener(context);
    }

    /**
     * Set only between onFlutterViewAttached and onFlutterViewDetached or dispose. Detach reads it
     * before clearing it so Logger2 unhooks the same view.
     */
    public View flutterView;

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void onFlutterViewAttached(View flutterView) {
        Log.d(TAG, "[onFlutterViewAttached] flutterView=" + flutterView);
        this.flutterView = flutterView;
        Logger2.attachListener(this.flutterView, pageListener);
    }

    @Override
    public void onFlutterViewDetached() {
        Log.d(TAG, "[onFlutterViewDetached] flutterView=" + flutterView);
        Logger2.attachListener(this.flutterView, null);
        flutterView = null;
    }

    @Override
    public void dispose() {
        Log.d(TAG, "[dispose]");
        // Only drops the reference. The listener hook is cleared in onFlutterViewDetached, not
        // here.
        flutterView = null;
    }
}
