// Stand-in for Unity's com.unity3d.player.UnityPlayer: a plain FrameLayout with the lifecycle calls
// the app makes; no Unity runtime. UnitySendMessage keeps every message it is sent in
// sentMessages ({gameObject, methodName, message}) so a run can see what reached Unity;
// lowMemoryCalls counts the low-memory warnings it was given.
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;
    public static final List<String[]> sentMessages = new CopyOnWriteArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
    }

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        sentMessages.add(new String[]{gameObject, methodName, message});
    }

    public View getView() {
        return this;
    }

    /**
     * Empty here, while Unity's UnityPlayer pauses its runtime.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public boolean displayChanged(int index, Surface surface) {
        return true;
    }

    public int lowMemoryCalls;

    public void lowMemory() {
        lowMemoryCalls++;
    }

    public void unload() {
    }

    public void quit() {
    }

    public void kill() {
    }

    public void destroy() {
    }
}
