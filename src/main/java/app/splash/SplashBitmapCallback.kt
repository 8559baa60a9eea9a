package app.splash

import android.graphics.Bitmap

/** Told once whether a splash page rendered into a bitmap, and the bitmap. */
fun interface SplashBitmapCallback {
    /**
     * bitmap is nullable; check it before use.
     */
    fun onResult(isSuccess: Boolean, bitmap: Bitmap?)
}
