/*
 * A plain View subclass whose only added behavior is logging each touch dispatch before handing it
 * to the standard View dispatch.
 */
package com.tencent.storyverse.trouter;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public final class OverrideView
extends View {
    public OverrideView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Log.d("OverrideView", "dispatchTouchEvent");
        return super.dispatchTouchEvent(event);
    }
}
