/*
 * Implements Flutter's SplashScreen with a splash view that shows a drawable or a plain color and
 * fades out when Flutter is ready. createSplashView builds the view and stores it in splashView,
 * which transitionToFlutter later reads. If no view exists, the transition completes at once;
 * otherwise the view's alpha animates to zero and TransitionAnimatorListener finishes the work.
 * Both paths run the completion callback first and then, if removeOnTransition is set, call
 * clearSplash to drop the drawable and the view reference.
 */
package com.tencent.trouter.container.splash;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.util2.Assertions;

import io.flutter.embedding.android.DrawableSplashScreen;
import io.flutter.embedding.android.SplashScreen;

public class SplashState implements SplashScreen {
    /**
     * When non-null this takes priority over backgroundColor in createSplashView.
     */
    public Drawable splashDrawable;
    /**
     * Used only when no drawable is set; null falls back to transparent.
     */
    public Integer backgroundColor;
    public boolean keepSplash;
    public DrawableSplashScreen.DrawableSplashScreenView splashView;

    public ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
    /**
     * When true, both transition paths release the drawable and view after the completion callback
     * has run.
     */
    public boolean removeOnTransition = true;
    public int splashAlpha = 100;
    /**
     * Fade-out length in milliseconds, handed to the view animator.
     */
    public long transitionDuration = 500L;

    @Override
    public View createSplashView(Context context, Bundle savedInstanceState) {
        Assertions.checkNotNullParameter(context, "context");
        // Each call replaces the stored view, so the most recently created view is the one that is
        // faded and cleared later.
        splashView = new DrawableSplashScreen.DrawableSplashScreenView(context);
        if (splashDrawable != null) {
            splashView.setSplashDrawable(splashDrawable, scaleType);
        } else {
            splashView.setBackgroundColor(backgroundColor != null ? backgroundColor : Color.TRANSPARENT);
        }
        return splashView;
    }

    @Override
    public boolean doesSplashViewRememberItsTransition() {
        return SplashScreen.super.doesSplashViewRememberItsTransition();
    }

    @Override
    public Bundle saveSplashScreenState() {
        return SplashScreen.super.saveSplashScreenState();
    }

    @Override
    public void transitionToFlutter(Runnable onTransitionComplete) {
        Assertions.checkNotNullParameter(onTransitionComplete, "onTransitionComplete");
        // Null here means createSplashView was never called or clearSplash has already run.
        ImageView imageView = splashView;
        if (imageView == null) {
            onTransitionComplete.run();
            if (removeOnTransition) {
                clearSplash();
            }
        } else {
            Assertions.checkNotNullNoMessage(imageView);
            // The listener runs completion on both end and cancel, so a cancelled fade still
            // reports completion to Flutter.
            imageView.animate().alpha(0.0f)
                .setDuration(transitionDuration)
                .setListener(new TransitionAnimatorListener(onTransitionComplete, this));
        }
    }

    /**
     * Unsets the drawable on the view before dropping both references. A repeated call only
     * re-nulls fields that are already null.
     */
    public final void clearSplash() {
        if (splashView != null) {
            splashView.setSplashDrawable(null, scaleType);
        }
        splashDrawable = null;
        splashView = null;
    }

    /**
     * Start and repeat events only validate their argument; end and cancel both complete the
     * transition in the same way.
     */
    public static final class TransitionAnimatorListener implements Animator.AnimatorListener {
        public final Runnable onComplete;
        public final SplashState splashState;

        public TransitionAnimatorListener(Runnable runnable, SplashState splashState) {
            this.onComplete = runnable;
            this.splashState = splashState;
        }

        @Override
        public void onAnimationStart(Animator animator) {
            Assertions.checkNotNullParameter(animator, "animation");
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            Assertions.checkNotNullParameter(animator, "animation");
            this.onComplete.run();
            if (this.splashState.removeOnTransition) {
                this.splashState.clearSplash();
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            Assertions.checkNotNullParameter(animator, "animation");
            this.onComplete.run();
            if (this.splashState.removeOnTransition) {
                this.splashState.clearSplash();
            }
        }

        public void onAnimationRepeat(Animator animator) {
            Assertions.checkNotNullParameter(animator, "animation");
        }
    }
}
