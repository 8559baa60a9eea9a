/*
 * UnityPlayer subclass that logs each lifecycle call through the plugin logger and otherwise
 * forwards it to the base player. kill and unload are exceptions: they only log and never reach
 * the base implementation. pause catches any Throwable from the base pause and logs its stack
 * trace and message, so callers never see a pause failure.
 */
package com.tencent.sv_flutter_unity_plugin.view;

import android.content.Context;
import android.view.Surface;
import android.view.View;

import com.tencent.sv_flutter_unity_plugin.logger.Logger;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

import java.util.Arrays;

public class SVUnityPlayer extends UnityPlayer {

    private static final String TAG = "SVUnityPlayer";

    public SVUnityPlayer(Context context) {
        super(context);
    }

    public SVUnityPlayer(Context context, IUnityPlayerLifecycleEvents iUnityPlayerLifecycleEvents) {
        super(context, iUnityPlayerLifecycleEvents);
    }


    @Override
    public void destroy() {
        Logger.i(TAG, "destroy");
        super.destroy();

    }

    @Override
    public View getView() {
        Logger.i(TAG, "getView");
        return super.getView();
    }


    @Override
    public void kill() {
        Logger.i(TAG, "kill");
    }


    @Override
    public void lowMemory() {
        Logger.i(TAG, "lowMemory");
        super.lowMemory();

    }


    @Override
    public void pause() {
        Logger.i(TAG, "pause 1");
        try {
            super.pause();
        } catch (Throwable e) {
            // Arrays.toString renders the stack frames as one bracketed, comma-separated line.
            Logger.e(TAG, Arrays.toString(e.getStackTrace()));
            Logger.e(TAG, e.getMessage());
        }
        Logger.i(TAG,"pause 2");
    }


    @Override
    public void resume() {
        Logger.i(TAG, "resume");
        super.resume();
    }


    @Override
    public void unload() {
        Logger.i(TAG, "unload");
    }

    @Override
    public boolean displayChanged(int index, Surface surface) {
        Logger.i(TAG, "displayChanged");
        return super.displayChanged(index, surface);
    }
}
