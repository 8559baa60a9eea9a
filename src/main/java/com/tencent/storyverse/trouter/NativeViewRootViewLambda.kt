package com.tencent.storyverse.trouter

import android.graphics.Color
import android.view.View
import com.tencent.trouter.container.ActivityHolder
import com.tencent.trouter.engine.EngineManager

/**
 * Supplies a root view with a green background, made in the activity in front or else in the
 * application context that TRouter was set up with.
 */
internal class NativeViewRootViewLambda : () -> View {
    override fun invoke(): View {
        return OverrideView(ActivityHolder.context ?: EngineManager.appContext).apply {
            this.setBackgroundColor(Color.GREEN)
        }
    }
}
