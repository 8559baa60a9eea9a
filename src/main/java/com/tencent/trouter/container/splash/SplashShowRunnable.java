/*
 * Removes a splash layout from its parent when run, but only while the splash task's lifecycle is
 * resumed. The task, parent and layout are captured at construction so the runnable can be posted
 * and executed later.
 */
package com.tencent.trouter.container.splash;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;

import app.util2.Assertions;

public final class SplashShowRunnable implements Runnable {
    public final SplashTask splashTask;
    public final View container;
    public final FrameLayout layout;

    public SplashShowRunnable(SplashTask splashTask, View view, FrameLayout frameLayout) {
        this.splashTask = splashTask;
        this.container = view;
        this.layout = frameLayout;
    }

    @Override
    public final void run() {
        SplashTask splashTask = this.splashTask;
        View container = this.container;
        FrameLayout layout = this.layout;
        // These checks throw before the lifecycle is read if the task or layout is missing. The
        // container is later cast to ViewGroup, so it must be a view group that holds the layout.
        Assertions.checkNotNullParameter(splashTask, "this$0");
        Assertions.checkNotNullParameter(layout, "$layout");
        // Only detach the splash layout while the host is still resumed
        if (splashTask.lifecycle.getCurrentState() == Lifecycle.State.RESUMED) {
            ((ViewGroup) container).removeView(layout);
        }
    }
}
