package api.natsuite.natcorder;

import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.request.d_2;
import com.google.android.exoplayer2.b0_2;
import com.tencent.sv_flutter_unity_plugin.FlutterUnityWidgetController;
import com.tencent.trouter.container.splash.SplashTask;

import player.messages.PlayerInstance;

import io.flutter.plugin.common.MethodChannel;

import java.util.Iterator;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import tasks.Countdown;

import transport.TransportContextHolder;

/**
 * Runs a single-object callback chosen by kind; target must be of the type the branch casts to.
 */
public final class GeneralRunnable implements Runnable {
    
    public final Object target;
    public final int kind;
    
    public GeneralRunnable (Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    
    @Override public final void run () {
        switch (kind) {
            case 0 -> {
                MP4Recorder.finish ((MP4Recorder) target);
            }
            // A null result is logged rather than thrown, matching how null sinks are handled
            // elsewhere.
            case 1 -> {
                final MethodChannel.Result result = (MethodChannel.Result) target;
                if (result != null) {
                    result.notImplemented ();
                } else {
                    Log.w (
                        "ffmpeg-kit-flutter",
                        "ResultHandler can not send not implemented response on a null method call result."
                    );
                }
            }
            // A cancelled future is skipped because get on it would throw CancellationException;
            // other failures escape unchecked through rethrow.
            case 2 -> {
                final Future<?> cacheFuture = (d_2) target;
                if (! cacheFuture.isCancelled ()) {
                    try {
                        cacheFuture.get ();
                    } catch (InterruptedException | ExecutionException exception) {
                        throw rethrow (exception);
                    }
                }
            }
            case 3 -> {
                final int value = b0_2.c_2.b;
                ((b0_2) target).d ();
            }
            case 4 -> {
                final Countdown countdown = (Countdown) target;
                // The lock makes the cancel check and decrement one step, so a cancel cannot land
                // between them.
                synchronized (countdown.lock) {
                    if (countdown.cancelled) {
                        return;
                    }
                    // Reaching zero completes; dropping below zero means more ticks than expected
                    // and records a failure instead of completing again.
                    if (--countdown.remaining <= 0) {
                        if (countdown.remaining < 0) {
                            countdown.failure = new IllegalStateException ();
                        } else {
                            countdown.complete ();
                        }
                    }
                }
            }
            case 5 -> {
                final TransportContextHolder context = (TransportContextHolder) target;
                context.stopped = true;
            }
            case 6 -> {
                ((PlayerInstance) target).update ();
            }
            case 7 -> FlutterUnityWidgetController.invalidateUnityView (
                (FlutterUnityWidgetController) target
            );
            default -> {
                final SplashTask splashTask = (SplashTask) target;
                SplashTask.Companion companion = SplashTask.Companion;
                if (!splashTask.getTaskList ().isEmpty ()) {
                    final Iterator<SplashTask.TaskInfo> iterator = splashTask.getTaskList ().iterator ();
                    while (iterator.hasNext ()) {
                        final Object obj = iterator.next ();
                        final SplashTask.TaskInfo info = (SplashTask.TaskInfo) obj;
                        com.tencent.trouter.container.splash.SplashState state = splashTask.getOrCreateSplashState (info.targetFragmentId);
                        // Only a splash with no content, no color, not shown and not pending gets
                        // the default color, so an explicit one is never overwritten.
                        if (state.content == null && state.backgroundColor == null && !state.shown && !splashTask.pendingIds.contains (info.targetFragmentId)) {
                            Log.e ("SplashTask",
                                "initTaskList color splash deault: " + info.url
                            );
                            final int color = info.splashColor;
                            state.backgroundColor = color;
                            final ImageView imageView = state.imageView;
                            if (imageView != null) {
                                imageView.setBackgroundColor (color);
                            }
                        }
                        // Entries with a container and still no content stay queued; all others
                        // are removed and their state marked removed.
                        if (info.containerViewId >= 0 && state.content == null) {
                            continue;
                        }
                        // Removal goes through the iterator so the list can shrink during the loop
                        // without ConcurrentModificationException.
                        iterator.remove ();
                        state.removed = true;
                    }
                }
                // Runs even when the list was empty, so the next splash is always attempted.
                splashTask.showNextSplash ();
            }
        }
    }
    
    // Throws a checked exception without declaring it.
    @SuppressWarnings ("unchecked")
    private static <T extends Throwable> RuntimeException rethrow (Throwable thrown) throws T {
        // The unchecked cast lets a checked exception leave run without a throws clause; the
        // return type only lets callers write throw.
        throw (T) thrown;
    }
}
