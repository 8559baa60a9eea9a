/*
 * Sets the container route to SVFlutter_home_page, stamps the time of entry at creation, and
 * reports touch and configuration events to ActivityMonitor. finish closes the activity only while
 * ActivityStack.finishing is set; otherwise it moves the task to the background, so the activity
 * stays alive. setVibrator gives a short haptic pulse and picks the vibrator service and vibrate
 * API by SDK level.
 */
package com.tencent.storyverse.activity

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.util.Log
import android.view.MotionEvent
import androidx.annotation.Keep
import app.activity.ActivityStack
import com.tencent.trouter.container.TRouterActivity
import common.AppContextProvider
import report.view.ActivityMonitor

class SVMainActivity : TRouterActivity() {
    companion object {
        private const val LOG_TAG = "FlutterLaunchMonitor"
    }

    override fun initContainer() {
        url = "SVFlutter_home_page"
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // The monitor sees each event twice: before dispatch with result false and the last flag
        // true, and after dispatch with the real result and the flag false.
        ActivityMonitor.Holder.INSTANCE.onDispatchTouchEvent(this, event, false, true)
        val result = super.dispatchTouchEvent(event)
        ActivityMonitor.Holder.INSTANCE.onDispatchTouchEvent(this, event, result, false)
        return result
    }

    override fun finish() {
        // While ActivityStack.finishing is false, a finish call sends the whole task to the back
        // instead of destroying this activity; passing true allows this even when the activity is
        // not the task root.
        if (ActivityStack.finishing) {
            super.finish()
        } else {
            moveTaskToBack(true)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        ActivityMonitor.Holder.INSTANCE.onConfigurationChanged(this, newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // uptimeMillis stops during deep sleep, so this stamp can only be compared with other
        // uptimeMillis readings.
        AppContextProvider.enterFlutterTime = SystemClock.uptimeMillis()
        Log.d(LOG_TAG, "onEnterFlutter: " + AppContextProvider.enterFlutterTime)
    }


    @Keep
    fun setVibrator() {
        // From API 31 (S) the vibrator comes from VibratorManager; before that it comes from the
        // deprecated VIBRATOR_SERVICE.
        val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = (getSystemService(VIBRATOR_MANAGER_SERVICE) as VibratorManager)
            vibratorManager.defaultVibrator
        } else {
            @Suppress("DEPRECATION") getSystemService(VIBRATOR_SERVICE) as Vibrator
        }
        // API 26 and above use a 10 ms one-shot effect at default amplitude, and older devices use
        // the plain 10 ms vibrate call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(
                VibrationEffect.createOneShot(10, VibrationEffect.DEFAULT_AMPLITUDE)
            )
        } else {
            vibrator.vibrate(10)
        }
    }
}
