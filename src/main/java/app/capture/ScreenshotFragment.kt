/*
 * Extends the Flutter fragment so the rendered Flutter content can be captured as a bitmap and the
 * Flutter view can be given a background. The texture view is remembered when the engine reports
 * it created, so captureBitmap returns null until that happens. The view for backgrounds is found
 * once through reflection into the fragment's delegate and then cached. Back presses are
 * swallowed.
 */
package app.capture

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import android.widget.FrameLayout

import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.android.FlutterTextureView

open class ScreenshotFragment: FlutterFragment() {

  companion object {
    private const val TAG = "BaseFlutterFragment"
  }

  private var flutterView: FrameLayout? = null

  private var textureView: FlutterTextureView? = null

  override fun onFlutterTextureViewCreated(flutterTextureView: FlutterTextureView) {
    super.onFlutterTextureViewCreated(flutterTextureView)
    textureView = flutterTextureView
  }

  // scale is a percentage of the texture view's size, capped at 100
  fun captureBitmap(scale: Int): Bitmap? {
    if (scale <= 0) return null

    // Scale is a percentage of the view's size, so a 1080x1920 view at scale 50 gives a 540x960
    // bitmap. Integer division rounds each side down.
    val validScale = if (scale > 100) 100 else scale

    var bitmap: Bitmap? = null
    textureView?.run {
      val w = width
      val h = height

      if (w > 0 && h > 0) {
        val bw = w * validScale / 100
        val bh = h * validScale / 100
        bitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.RGB_565)
        // Fills the preallocated RGB_565 bitmap with the view's content, scaled to fit it.
        bitmap = getBitmap(bitmap!!)
      } else {
        // With no laid-out size, the view picks the bitmap size itself.
        bitmap = getBitmap()
      }

    }
    return bitmap
  }

  fun setFlutterViewBackground(drawable: Drawable?) {
    // Reflection runs only while nothing is cached. A caught failure leaves the field null, so the
    // next call tries again.
    if (flutterView == null) {
      // The FlutterView is only reachable through the fragment's private delegate
      try {
        val fieldDelegate = Class.forName("io.flutter.embedding.android.FlutterFragment").getDeclaredField("delegate")
        fieldDelegate.isAccessible = true
        val delegate = fieldDelegate.get(this)
        val fieldFlutterView =
          Class.forName("io.flutter.embedding.android.FlutterActivityAndFragmentDelegate").getDeclaredField("flutterView")
        fieldFlutterView.isAccessible = true
        flutterView = fieldFlutterView.get(delegate) as FrameLayout
      } catch (e: NoSuchFieldException) {
        Log.e(TAG, "setFlutterViewBackground: $e")
      } catch (e: IllegalArgumentException) {
        Log.e(TAG, "setFlutterViewBackground: $e")
      } catch (e: IllegalAccessException) {
        Log.e(TAG, "setFlutterViewBackground: $e")
      }
    }
    flutterView?.apply {
      background = drawable
    }
  }

  /**
   * The empty body makes back presses do nothing here. The annotation silences the lint rule for
   * the skipped super call.
   */
  @SuppressLint("MissingSuperCall")
  override fun onBackPressed() {

  }
}
