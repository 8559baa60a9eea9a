package com.tencent.flutter_sound_touch

import android.util.Log
import com.tencent.soundtouch.SoundTouch

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FlutterSoundTouchPlugin : FlutterPlugin, MethodCallHandler {
  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private lateinit var channel: MethodChannel

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "flutter_sound_touch")
    channel.setMethodCallHandler(this)
  }

  override fun onMethodCall(call: MethodCall, result: Result) {
    if (call.method == "processFile") {
      // Missing file paths become empty strings instead of failing the call.
      val inputFile = call.argument<String>("inputFile") ?: ""
      val outputFile = call.argument<String>("outputFile") ?: ""
      val tempo = call.argument<Double>("tempo")
      val pitch = call.argument<Double>("pitch")
      val speed = call.argument<Double>("speed")
      // Null tempo, pitch or speed leave the corresponding SoundTouch setting unchanged.
      val p = SoundTouchParams(
        tempo?.toFloat(),
        pitch?.toFloat(),
        speed?.toFloat(),
        inputFile,
        outputFile,
      )
      CoroutineScope(Dispatchers.Main).launch {
        // Processing runs on the IO dispatcher, and the result is delivered on the main thread.
        val deferred = async(Dispatchers.IO) {
          val soundTouch = SoundTouch()
          p.tempo?.let { soundTouch.setTempo(it) }
          p.pitch?.let { soundTouch.setPitch(it) }
          p.speed?.let { soundTouch.setSpeed(it) }

          val startTime = System.currentTimeMillis()
          val ret = soundTouch.processFile(p.inputFile, p.outputFile)
          // If processFile throws, close is skipped and result is never answered.
          soundTouch.close()
          val duration = System.currentTimeMillis() - startTime
          Log.d("SoundTouchManager", "excuse: duration = $duration")

          // The channel reply is null on success and the library's error string on a nonzero
          // return.
          if (ret == 0) null else SoundTouch.getErrorString()
        }
        val res = deferred.await()
        result.success(res)
      }
    } else {
      result.notImplemented()
    }
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
  }
}
