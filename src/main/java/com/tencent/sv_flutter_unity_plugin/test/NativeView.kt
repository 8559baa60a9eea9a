/*
 * Supplies a Flutter platform view that shows a live clock, built on the first getView call and
 * reused after that.
 */
package com.tencent.sv_flutter_unity_plugin.test

import android.content.Context
import android.view.View
import android.widget.TextClock
import io.flutter.plugin.platform.PlatformView

internal class NativeView(
    context: Context,
    viewId: Int,
    args: Map<String, Any>?
) : PlatformView {

    private val rootView: View by lazy {
        TextClock(context).apply {
            // Both formats are the same, so the display matches in 12- and 24-hour modes.
            format12Hour = "yyyy年MM月dd日  EEEE  aa  HH:mm:ss"
            format24Hour = "yyyy年MM月dd日  EEEE  aa  HH:mm:ss"
        }
    }

    override fun getView(): View {
        return rootView
    }

    override fun dispose() {
        // do nothing
    }
}
