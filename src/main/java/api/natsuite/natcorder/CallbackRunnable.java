package api.natsuite.natcorder;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import bridge.ChannelHolder;

import checks.NullChecks;

import com.google.android.exoplayer2.audio.b_2;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.n_2;
import com.tencent.sv_flutter_unity_plugin.FlutterUnityWidgetController;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;
import java.util.Objects;

import results.ResultDispatcher;

import util.ListenerRegistry;
import util.ValueSource;

/**
 * Runs one of several unrelated callbacks chosen by kind, so one class can stand in for many small
 * runnables. The casts in each branch must match the kind given at construction, or run throws
 * ClassCastException.
 */
public final class CallbackRunnable implements Runnable {
    
    public final Object target, payload;
    
    public final int kind;
    
    public CallbackRunnable (Object object, Object payload, int kind) {
        this.kind = kind;
        this.target = object;
        this.payload = payload;
    }
    
    /**
     * Kind 6 has no branch of its own and falls to the default, which casts target to String and
     * payload to Map.
     */
    @Override public final void run () {
        switch (kind) {
            case 0 -> GIFRecorder.handleFrame (
                (GIFRecorder) target,
                (byte[]) payload
            );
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
                final Handler handler = ResultDispatcher.mainHandler;
                if (result != null) {
                    try {
                        result.success (payload);
                    } catch (IllegalStateException ignored) {
                        // Failures to reply are ignored.
                    }
                }
            }
            case 3 -> {
                final b_2.a_2 dispatcher = (b_2.a_2) target;
                final Exception exception = (Exception) payload;
                final b_2 listener = dispatcher.b;
                final int level = ListenerRegistry.level;
                listener.j (exception);
            }
            case 4 -> {
                DefaultDrmSessionManager.d_2 reference = (DefaultDrmSessionManager.d_2) target;
                n_2 request = (n_2) payload;
                DefaultDrmSessionManager manager = reference.this$0;
                // Only acquires when the manager's count is nonzero and this reference is not
                // flagged; otherwise the request is skipped entirely.
                if (
                    manager.p != 0
                    && ! reference.d
                ) {
                    Looper looper = manager.t;
                    // The looper must be set before acquiring; a null one fails fast here instead
                    // of inside the manager.
                    Objects.requireNonNull (looper);
                    reference.c = manager.e (
                        looper,
                        reference.b,
                        request,
                        false
                    );
                    // Registering the reference only after a successful acquire keeps the
                    // manager's set limited to references that hold a session.
                    reference.this$0.n.add (reference);
                }
            }
            case 5 -> {
                final com.google.android.exoplayer2.drm.c_2.a_2 keyPair = (com.google.android.exoplayer2.drm.c_2.a_2) target;
                final com.google.android.exoplayer2.drm.c_2 instance = (com.google.android.exoplayer2.drm.c_2) payload;
                instance.A (
                    keyPair.a,
                    keyPair.b
                );
            }
            case 7 -> {
                final com.google.android.exoplayer2.source.hls.playlist.a_2.c_2 request = (com.google.android.exoplayer2.source.hls.playlist.a_2.c_2) target;
                final Uri loadedUri = (Uri) payload;
                // The flag is cleared before the load call so that call sees the request as no
                // longer pending.
                request.j = false;
                request.b (loadedUri);
            }
            case 8 -> {
                final ValueSource owner = (ValueSource) target;
                final ValueSource.Listener listener = (ValueSource.Listener) payload;
                listener.onValue (owner.getValue ());
            }
            case 9 -> FlutterUnityWidgetController.postUnityMessage (
                (FlutterUnityWidgetController) target,
                (String) payload
            );
            // With no channel set this throws instead of dropping the call; the throw null only
            // satisfies flow analysis, since the helper already throws.
            default -> {
                final String api = (String) target;
                final Map<String, ?> request = (Map<String, ?>) payload;
                final MethodChannel channel = ChannelHolder.channel;
                if (channel != null) {
                    channel.invokeMethod (api, request);
                } else {
                    NullChecks.throwUninitialized ("channel");
                    throw null;
                }
            }
        }
    }
}
