package com.tencent.storyverse.trouter

import android.graphics.Color
import android.view.View

/**
 * Supplies a root view with a green background; no parent view is passed.
 */
internal class NativeViewRootViewLambda : () -> View {
    override fun invoke(): View {
        return OverrideView(null).apply {
            this.setBackgroundColor(Color.GREEN)
        }
    }
}
