// Stand-in for the Flutter embedding's io.flutter.embedding.android.SplashScreen: a view shown
// over a Flutter container until its first frame.
package io.flutter.embedding.android;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public interface SplashScreen {
    View createSplashView(Context context, Bundle savedInstanceState);

    void transitionToFlutter(Runnable onTransitionComplete);

    default boolean doesSplashViewRememberItsTransition() {
        return false;
    }

    default Bundle saveSplashScreenState() {
        return null;
    }
}
