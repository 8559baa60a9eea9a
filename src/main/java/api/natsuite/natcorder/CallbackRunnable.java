package api.natsuite.natcorder;

import android.util.Log;

import com.tencent.sv_flutter_unity_plugin.FlutterUnityWidgetController;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

/**
 * Runs one of several unrelated callbacks chosen by kind, so one class can stand in for many small
 * runnables. The casts in each branch must match the kind given at construction, or run throws
 * ClassCastException. Kinds 1 and 2 answer Flutter calls, kind 9 sends a Unity message to Dart; the others ran
 * NatCorder's GIF recorder, ExoPlayer's internal audio, DRM and HLS playlist dispatch, a value listener and a
 * method-channel call through holders the tree does not have (ResultDispatcher, ValueSource, ChannelHolder), and
 * are left out.
 */
public final class CallbackRunnable implements Runnable {
    
    public final Object target, payload;
    
    public final int kind;
    
    public CallbackRunnable (Object object, Object payload, int kind) {
        this.kind = kind;
        this.target = object;
        this.payload = payload;
    }
    
    @Override public final void run () {
        switch (kind) {
            // A null sink is logged and the event dropped rather than thrown, so a sink that is
            // gone does not crash the posting thread.
            case 1 -> {
                EventChannel.EventSink eventSink = (EventChannel.EventSink) target;
                if (eventSink != null) {
                    eventSink.success (payload);
                } else {
                    Log.w (
                        "ffmpeg-kit-flutter",
                        String.format (
                            "ResultHandler can not send event %s on a null event sink.",
                            payload
                        )
                    );
                }
            }
            // A reply sent twice throws IllegalStateException, which is swallowed here so a late
            // duplicate reply is a no-op.
            case 2 -> {
                final MethodChannel.Result result = (MethodChannel.Result) target;
                if (result != null) {
                    try {
                        result.success (payload);
                    } catch (IllegalStateException ignored) {
                        // Failures to reply are ignored.
                    }
                }
            }
            case 9 -> FlutterUnityWidgetController.postUnityMessage (
                (FlutterUnityWidgetController) target,
                (String) payload
            );
        }
    }
}
