/*
 * Opens a method channel named "t_router" when attached to a Flutter engine and answers calls on
 * it. Only "getPlatformVersion" is handled, returning "Android " plus the OS release string such
 * as "Android 13"; every other method is reported as not implemented. Detaching clears the handler
 * so calls stop reaching this object.
 */
package app.router;

import android.os.Build;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

public final class RouterPlugin implements FlutterPlugin, MethodCallHandler {
  public MethodChannel channel;

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
    // Dart code must use the same channel name for its calls to arrive here.
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "t_router");
    channel.setMethodCallHandler(this);
  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
    if ("getPlatformVersion".equals(call.method)) {
      result.success("Android " + Build.VERSION.RELEASE);
    } else {
      result.notImplemented();
    }
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    channel.setMethodCallHandler(null);
  }
}
