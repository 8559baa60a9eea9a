package com.tencent.trouter.container.splash

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import app.channel.SplashTask2
import app.splash.SplashBitmapCallback
import com.tencent.trouter.container.TRouterFragment

/**
 * Renders a page off screen on its own engine and hands its first frame to the callback as a
 * bitmap; if no frame shows in time, whatever can be captured then is handed over.
 */
class SplashFragment(
    url: String,
    params: Map<*, *>?,
    val containerId: Int,
    callback: SplashBitmapCallback
) : TRouterFragment() {

    @JvmField
    var bitmapCallback: SplashBitmapCallback? = callback

    /** Capture scale in percent of the view size. */
    @JvmField
    var splashSource = 100

    init {
        this.url = url
        this.params = params
    }

    fun loadSplashBitmap(scale: Int): Bitmap? = captureBitmap(scale)

    override fun onResume() {
        super.onResume()
        // This is the 3-second fallback from the class comment, posted again on every resume.
        Handler(Looper.getMainLooper()).postDelayed(SplashTask2(this, 7), 3000L)
    }

    override fun onFlutterUiDisplayed() {
        super.onFlutterUiDisplayed()
        bitmapCallback?.let {
            val bitmap = loadSplashBitmap(splashSource)
            it.onResult(bitmap != null, bitmap)
        }
        // The callback is cleared after the first frame so that later frames send no second
        // result.
        bitmapCallback = null
    }
}
