// Stand-in for the Flutter embedding's io.flutter.embedding.android.DrawableSplashScreen (only its
// view, which the app's splash uses).
package io.flutter.embedding.android;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Unlike Flutter's class, this is no SplashScreen and cannot be constructed.
 */
public final class DrawableSplashScreen {
    private DrawableSplashScreen() {
    }

    public static class DrawableSplashScreenView extends ImageView {
        public DrawableSplashScreenView(Context context) {
            super(context);
        }

        public void setSplashDrawable(Drawable drawable, ImageView.ScaleType scaleType) {
            setScaleType(scaleType);
            setImageDrawable(drawable);
        }
    }
}
